package com.ralvivan;

/**
 * A thread that polls the ONU until asked to stop: the heartbeat reporters of ReporterFactory.
 */
public abstract class HeartbeatThread extends Thread {
	public abstract void requestStop();
}
