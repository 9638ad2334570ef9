package com.ralvivan;

/**
 * Adds nothing to BaseTask and only forwards the constructor arguments.
 */
public class BasicCommandTask extends BaseTask{

	public BasicCommandTask(DeviceEvent aEvent, EventListener aListener,CommandRequest aCmdReq) throws Exception {
		super(aEvent, aListener, aCmdReq);
	}
}
