package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.io.IOException;

/**
 * The UHF module's backend: the device on its port and the power control that brings both up.
 */
final class BackendRegistry {

	private static final BackendRegistry instance = new BackendRegistry();

	private final UhfProtocol.Device device = new UhfProtocol.Device();
	private final PowerControl powerControl = new PowerControl();

	private BackendRegistry() {
	}

	static BackendRegistry getInstance() {
		return instance;
	}

	PowerControl getPowerControl() {
		return powerControl;
	}

	UhfProtocol.Device getDevice() {
		return device;
	}

	final class PowerControl {

		/** Powers the module through the platform's UHF dialer and opens its port. */
		boolean powerUp() {
			SystemOperator.Peripherals.Dialer dialer = SystemOperator.getInstance().getPeripherals().getDialer();
			dialer.dial();
			try {
				device.open(dialer.getNumber());
				return true;
			} catch (IOException e) {
				DebugLog.logWarn("BackendRegistry", "open ", dialer.getNumber(), " ", e);
				return false;
			}
		}

		/** Closes the port; the module's power is the RFID module's. */
		void powerDown() {
			device.close();
		}
	}
}
