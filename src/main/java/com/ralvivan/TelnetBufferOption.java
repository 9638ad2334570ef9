package com.ralvivan;

import org.apache.commons.net.telnet.WindowSizeOptionHandler;

/** The window size option (NAWS) of TelnetSession. */
public class TelnetBufferOption extends WindowSizeOptionHandler {
	public TelnetBufferOption(int width, int height, boolean initLocal, boolean initRemote, boolean acceptLocal, boolean acceptRemote) {
		super(width, height, initLocal, initRemote, acceptLocal, acceptRemote);
	}
}
