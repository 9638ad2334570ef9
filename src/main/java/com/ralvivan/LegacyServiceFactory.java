/*
 * Returns a PppoeSimuTask for one vendor of the passed DeviceInfo, not the singleton, and null
 * otherwise.
 */
package com.ralvivan;

@Deprecated
public class LegacyServiceFactory {

	public static CommandTask createLegacyService(DeviceEvent event, OnuCommandExecutor listener, CommandRequest mRequest,
			DeviceInfo devInfo) throws Exception {
		switch (devInfo.getVendor()) {
		case ZTE: {
			return new PppoeSimuTask(event, listener, mRequest);
		}
		default: {
		}
		}
		return null;
	}
}
