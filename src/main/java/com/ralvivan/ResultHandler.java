package com.ralvivan;

/**
 * The device-info task of ExecFactory: a CmdExecTask.
 */
public abstract class ResultHandler extends CmdExecTask {
	public ResultHandler(EventListener executor, CommandRequest request) {
		super(executor, request);
	}
}
