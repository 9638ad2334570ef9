package com.ralvivan;

import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.commons.net.telnet.TelnetOptionHandler;

import java.io.IOException;
import java.net.SocketException;

/**
 * The telnet client of TelnetConnector: commons-net's TelnetClient under the names it calls.
 */
public class TelnetSession extends TelnetClient {

	/**
	 * The connect timeout. TelnetConnector times its reads itself, so the socket gets no read
	 * timeout (the reader thread would hand a timeout to the next read).
	 */
	public void setTimeout(int millis) {
		setConnectTimeout(millis);
	}

	public void setInputBufferSize(int size) throws SocketException {
		setReceiveBufferSize(size);
	}

	public void setOutputBufferSize(int size) throws SocketException {
		setSendBufferSize(size);
	}

	public void addOption(TelnetOptionHandler handler) throws InvalidTelnetOptionException, IOException {
		addOptionHandler(handler);
	}

	public boolean isReady() {
		return isAvailable();
	}
}
