package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

/**
 * The power of the handset's ONU (optical) module, switched through the platform layer
 * (SystemOperator). A platform whose driver gives no switch for the module leaves it as it is.
 */
public class BroadcomDevice {
	private static final String TAG = "BroadcomDevice";

	public static void powerOn() {
		switchPower(true);
	}

	public static void powerOff() {
		switchPower(false);
	}

	private static void switchPower(boolean on) {
		final SystemOperator operator = SystemOperator.getInstance();
		if (operator == null) {
			throw new IllegalStateException("unknown handset: no module power");
		}
		try {
			if (on) {
				operator.powerOn();
			} else {
				operator.powerOff();
			}
		} catch (UnsupportedOperationException e) {
			DebugLog.logInfo(TAG, "no module power switch: " + e.getMessage());
		}
	}
}
