/*
 * Connectable shell channel that sends command text and returns the reply text; execOnuCmd passes
 * a command's timeout as the int argument of sendCommand.
 */
package com.ralvivan;

import java.io.IOException;

public interface ShellConnection {
	void connect() throws IOException;
	void disconnect() throws IOException;
	String sendCommand(final String cmd, final int times,final String... expectResult) throws IOException, InterruptedException;
	String sendCommand(final String cmd, final int times) throws IOException, InterruptedException;
	String sendCommand(final String... cmd) throws InterruptedException, IOException;
	boolean isConnected();
}
