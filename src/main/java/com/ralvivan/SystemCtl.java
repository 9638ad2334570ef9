package com.ralvivan;

import com.ralvivan.SystemOperator.DeviceDriver;
import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals;

import java.util.Set;

/**
 * A board's controller: its network services, the barcode power control, the peripheral handles
 * and the conflicts between modules.
 */
public abstract class SystemCtl {

	SystemCtl() {
	}

	public abstract void startDhcp();

	public abstract void stopDhcp();

	public abstract void enableOpenlan();

	public abstract void disableOpenlan();

	public abstract boolean isUhfLocked();

	public abstract boolean isSerialPortOpen();

	public abstract DeviceDriver getPowerControl();

	public abstract Peripherals getFunctionHandles();

	/**
	 * The functions that keep the given one from being obtained now; empty when it may be.
	 */
	public abstract Set<OnuInfo> getConflicts(OnuInfo function);

	/**
	 * A power line whose level is written as a file.
	 */
	public interface Switch {
		String getPath();

		void setPower(boolean power);

		Boolean isOn();

		/**
		 * What a function sets a switch to: on, off, or left as it is.
		 */
		enum Setting {
			ON, OFF, IGNORE
		}
	}

	/**
	 * A control pin whose level is written as a file.
	 */
	public interface Pin {
		String getPath();

		void setEnabled(boolean enabled);

		Boolean getValue();
	}
}
