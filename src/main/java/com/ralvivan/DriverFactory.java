/*
 * Picks the ONU driver from the vendor in the OnuState singleton: ZTE gets a WanInstanceMonitor
 * and both Broadcom vendors get a WanConnectionMonitor.
 */
package com.ralvivan;

public class DriverFactory {
	public static OnuDriver createDriver(OnuListener listener,OnuCommandExecutor executor) throws Exception{
		final OnuState onuState = OnuState.getInstance();
		OnuDriver driver = null;
		switch (onuState.getVendor()){
		case ZTE:
			driver = new WanInstanceMonitor(listener,executor);
			break;
		case BROADCOM:
			driver = new WanConnectionMonitor(listener,executor);
			break;
		case BROADCOM_FLASH:
			driver = new WanConnectionMonitor(listener,executor);
			break;
		// Any other vendor, including UNKNOWN after a reset, yields null, so callers must check.
		default:
			driver = null;
			break;
		}
		return driver;
	}
}
