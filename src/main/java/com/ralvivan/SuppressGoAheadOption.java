package com.ralvivan;

import org.apache.commons.net.telnet.SuppressGAOptionHandler;

/** The suppress-go-ahead option of TelnetSession. */
public class SuppressGoAheadOption extends SuppressGAOptionHandler {
	public SuppressGoAheadOption(boolean initLocal, boolean initRemote, boolean acceptLocal, boolean acceptRemote) {
		super(initLocal, initRemote, acceptLocal, acceptRemote);
	}
}
