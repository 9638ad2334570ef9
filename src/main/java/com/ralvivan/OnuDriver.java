package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A WAN monitor of DriverFactory: runs its command every five seconds until asked to stop and
 * hands each non-empty reply to onResult and onInfoReceived. listener and eventListener are the
 * receiver of its events, executor runs the commands; wanStates and stateMap keep the last state
 * of each WAN connection by name.
 */
public abstract class OnuDriver extends Thread {
	private static final String TAG = "OnuDriver";
	private static final int POLL_INTERVAL_MS = 5000;

	protected final DeviceEvent listener;
	protected final DeviceEvent eventListener;
	protected final EventListener executor;
	protected final Map<String, String> wanStates = new HashMap<String, String>();
	protected final Map<String, String> stateMap = wanStates;
	private final CommandRequest request;
	private volatile boolean stopRequested = false;

	public OnuDriver(DeviceEvent listener, EventListener executor, CommandRequest request) {
		this.listener = listener;
		this.eventListener = listener;
		this.executor = executor;
		this.request = request;
	}

	@Override
	public void run() {
		while (!stopRequested) {
			try {
				HashMap<String, Object> result = executor.execOnuCmd(request, null);
				if (result != null && result.size() > 0) {
					onResult(result);
					onInfoReceived(result);
				}
			} catch (Exception e) {
				DebugLog.logError(TAG, "WAN poll failed: " + e);
			}
			try {
				sleep(POLL_INTERVAL_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public void requestStop() {
		stopRequested = true;
		interrupt();
	}

	public void onResult(Map<String, Object> result) {
	}

	public void onInfoReceived(Map<String, Object> result) {
	}
}
