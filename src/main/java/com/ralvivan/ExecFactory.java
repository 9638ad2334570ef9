/*
 * Picks the CmdExecTask subclass for the vendor reported by the DeviceInfo singleton: two vendor
 * values share DeviceInfoCmd, a third gets DevInfoHandler, and any other yields null.
 */
package com.ralvivan;

public class ExecFactory {

	
	public static CmdExecTask createExecutor(OnuCommandExecutor cmdExec,
			CommandRequest param) {

		DeviceInfo devInfo = DeviceInfo.getInstance();
		CmdExecTask executor = null;

		switch (devInfo.getVendor()) {
		case BROADCOM: {
			executor = new DeviceInfoCmd(cmdExec, param);
			break;
		}
		case BROADCOM_FLASH: {
			executor = new DeviceInfoCmd(cmdExec, param);
			break;
		}
		case ZTE: {
			executor = new DevInfoHandler(cmdExec, param);
			break;

		}
		default: {
			executor = null;
		}
		}

		return executor;

	}

}
