/*
 * Passes its event, listener and request straight to BaseTask and adds no behaviour of its own.
 */
package com.ralvivan;

public class DeviceTask extends BaseTask {
    public DeviceTask(DeviceEvent deviceEvent, EventListener eventListener, CommandRequest commandRequest) throws Exception {
        super(deviceEvent, eventListener, commandRequest);
    }
}
