package com.ralvivan;

/**
 * The WAN monitors' name for OnuDriver.
 */
public abstract class EventMonitor extends OnuDriver {
	public EventMonitor(DeviceEvent listener, EventListener executor, CommandRequest request) {
		super(listener, executor, request);
	}
}
