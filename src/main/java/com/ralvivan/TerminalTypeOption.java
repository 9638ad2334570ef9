package com.ralvivan;

import org.apache.commons.net.telnet.TerminalTypeOptionHandler;

/** The terminal type option of TelnetSession. */
public class TerminalTypeOption extends TerminalTypeOptionHandler {
	public TerminalTypeOption(String type, boolean initLocal, boolean initRemote, boolean acceptLocal, boolean acceptRemote) {
		super(type, initLocal, initRemote, acceptLocal, acceptRemote);
	}
}
