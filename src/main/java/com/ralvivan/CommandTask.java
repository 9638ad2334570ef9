package com.ralvivan;

import java.util.Map;

/**
 * BaseTask whose replies go to onResult.
 */
public abstract class CommandTask extends BaseTask {
	public CommandTask(DeviceEvent event, EventListener listener, CommandRequest request) throws Exception {
		super(event, listener, request);
	}

	protected void onResult(Map<String, Object> result) {
	}

	@Override
	protected void onHeartbeatResult(Map<String, Object> map) {
		onResult(map);
	}
}
