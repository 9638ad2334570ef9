package com.ralvivan;

/**
 * One ONU command as a table holds it: its id (a CommandId ordinal), its name, its attribute mask
 * (0x1 get, 0x2 set, 0x100 statistic, 0x200 config, 0x10000 GPON, 0x20000 EPON), the reply
 * timeout, the composer that writes the command line and the parser that reads the reply. The
 * command classes set these under several names; each name below stands for one of the six.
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
	public void setCommandId(int id) { this.id = id; }
	public void setCmdId(int id) { this.id = id; }
	public int getId() { return id; }
	public int getCmdId() { return id; }
	/** The id as BaseTask checks it. */
	public Integer getCode() { return id; }

	public void setName(String name) { this.name = name; }
	public void setCommand(String name) { this.name = name; }
	public void setCommandName(String name) { this.name = name; }
	public void setCmdName(String name) { this.name = name; }
	public String getName() { return name; }
	public String getCommand() { return name; }
	public String getCommandName() { return name; }
	public String getCmdName() { return name; }
	public String getDescription() { return name; }
	public String getLabel() { return name; }
	public String describe() { return name; }

	public void setFlags(int attributes) { this.attributes = attributes; }
	public void setType(int attributes) { this.attributes = attributes; }
	public void setAttributes(int attributes) { this.attributes = attributes; }
	public void setMode(int attributes) { this.attributes = attributes; }
	public void setCmdType(int attributes) { this.attributes = attributes; }
	/** The six ZTE commands that call this pass their attribute mask (0x30201). */
	public void setResponseTimeout(int attributes) { this.attributes = attributes; }
	public int getAttributes() { return attributes; }
	/** The attribute mask as BaseTask checks it. */
	public Integer getType() { return attributes; }

	public void setTimeout(int timeout) { this.timeout = timeout; }
	public int getTimeout() { return timeout; }

	/** The command classes hand themselves in as callback; what is run is their composer. */
	public void setComposer(Object composer) { this.composer = (CommandComposer) composer; }
	public void setCallback(Object composer) { setComposer(composer); }
	public void setCommandCallback(Object composer) { setComposer(composer); }
	public CommandComposer getComposer() { return composer; }

	public void setParser(ResponseParser parser) { this.parser = parser; }
	public void setResponseParser(ResponseParser parser) { this.parser = parser; }
	public ResponseParser getParser() { return parser; }
}
