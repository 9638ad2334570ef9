/*
 * Creates the HeartbeatThread subclass that matches the DeviceInfo singleton's vendor, or null for
 * unlisted vendors.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

public class ReporterFactory {

	public static HeartbeatThread createReporter(DeviceEvent event,
			OnuCommandExecutor listener, CommandRequest mRequest) {
		DeviceInfo devInfo = DeviceInfo.getInstance();
		HeartbeatThread reporter = null;

		try {
			switch (devInfo.getVendor()) {
			case BROADCOM: {
				reporter = new DeviceTask(event, listener, mRequest);
				break;
			}
			case BROADCOM_FLASH: {
				reporter = new DeviceTask(event, listener, mRequest);
				break;
			}
			case ZTE: {
				reporter = new BasicCommandTask(event, listener, mRequest);
				break;

			}
			default: {
			}
			}
		} catch (Exception e) {
			// Constructor failures are logged under HandlerFactory's class name and reporter stays
			// null, so a null return means either an unknown vendor or a failed construction.
			DebugLog.error(HandlerFactory.class.getName(), e.getMessage());
		}

		return reporter;
	}
}
