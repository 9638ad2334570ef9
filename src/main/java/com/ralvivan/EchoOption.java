package com.ralvivan;

import org.apache.commons.net.telnet.EchoOptionHandler;

/** The echo option of TelnetSession. */
public class EchoOption extends EchoOptionHandler {
	public EchoOption(boolean initLocal, boolean initRemote, boolean acceptLocal, boolean acceptRemote) {
		super(initLocal, initRemote, acceptLocal, acceptRemote);
	}
}
