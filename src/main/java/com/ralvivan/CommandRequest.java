package com.ralvivan;

/**
 * One ONU command as a table holds it: its id (a CommandId ordinal), its name, its attribute mask
 * (0x1 get, 0x2 set, 0x100 statistic, 0x200 config, 0x10000 GPON, 0x20000 EPON), the reply
 * timeout, the composer that writes the command line and the parser that reads the reply.
 */
public class CommandRequest {
	private int id;
	private String name;
	private int attributes;
	/** Most commands set none; the read of a reply must still wait for it. */
	private int timeout = 5000;
	private CommandComposer composer;
	private ResponseParser parser;

	public void setId(int id) { this.id = id; }
	public int getId() { return id; }
	/** The id as BaseTask checks it. */
	public Integer getCode() { return id; }

	public void setName(String name) { this.name = name; }
	public String getName() { return name; }

	public void setAttributes(int attributes) { this.attributes = attributes; }
	public int getAttributes() { return attributes; }
	/** The attribute mask as BaseTask checks it. */
	public Integer getType() { return attributes; }

	public void setTimeout(int timeout) { this.timeout = timeout; }
	public int getTimeout() { return timeout; }

	/** Some command classes hand themselves in as a CommandCallback; what is run is their composer. */
	public void setComposer(Object composer) { this.composer = (CommandComposer) composer; }
	public CommandComposer getComposer() { return composer; }

	public void setParser(ResponseParser parser) { this.parser = parser; }
	public ResponseParser getParser() { return parser; }
}
