package com.ralvivan;

import com.ralvivan.SystemOperator.DeviceDriver;
import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals;

import java.util.Set;

/**
 * The ST917: barcode power, peripheral handles and module conflicts through PeripheralController.
 */
class St917Driver extends PlatformDriver {
	private final SystemCtl control = new PeripheralController();

	@Override
	public DeviceDriver getCommandSet() {
		return control.getPowerControl();
	}

	@Override
	public Peripherals getPeripherals() {
		return control.getFunctionHandles();
	}

	@Override
	public Set<OnuInfo> getSupportedModes(OnuInfo function) {
		return control.getConflicts(function);
	}
}
