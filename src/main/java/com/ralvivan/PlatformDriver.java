package com.ralvivan;

import android.content.Context;

import com.ralvivan.SystemOperator.DeviceDriver;
import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals;

import java.util.Set;

/**
 * The platform layer behind SystemOperator, one subclass per chip platform or product. A member
 * that a platform does not give throws UnsupportedOperationException.
 */
abstract class PlatformDriver {

	PlatformDriver() {
	}

	private UnsupportedOperationException unsupported() {
		return new UnsupportedOperationException("not on " + getClass().getSimpleName());
	}

	public void powerOn() {
		throw unsupported();
	}

	public void powerOff() {
		throw unsupported();
	}

	public void resetModule() {
		throw unsupported();
	}

	public void stopModule() {
		throw unsupported();
	}

	public void startNetcard() {
		throw unsupported();
	}

	public void stopNetcard() {
		throw unsupported();
	}

	public void clearModule() {
		throw unsupported();
	}

	public void startDial() {
		throw unsupported();
	}

	public void stopDial() {
		throw unsupported();
	}

	public void wakeModule() {
		throw unsupported();
	}

	public void enableOutput() {
		throw unsupported();
	}

	public void disableOutput() {
		throw unsupported();
	}

	public void enableScan() {
		throw unsupported();
	}

	public void enableBeep() {
		throw unsupported();
	}

	public void disableBeep() {
		throw unsupported();
	}

	public void getFirmwareVersion() {
		throw unsupported();
	}

	public void enableLed() {
		throw unsupported();
	}

	public void disableLed() {
		throw unsupported();
	}

	public void enableRfid() {
		throw unsupported();
	}

	public void disableRfid() {
		throw unsupported();
	}

	public void enableFsm() {
		throw unsupported();
	}

	public void enableDmm() {
		throw unsupported();
	}

	public void getHardwareVersion() {
		throw unsupported();
	}

	public void getModuleInfo() {
		throw unsupported();
	}

	public void closeModule() {
		throw unsupported();
	}

	public void close() {
		throw unsupported();
	}

	public void configure(String command, String value) {
		throw unsupported();
	}

	public void setPowerMode(Context context, boolean enable) {
		throw unsupported();
	}

	public void setAuxPower(Context context, boolean enable) {
		throw unsupported();
	}

	public void initModule(Context context) {
		throw unsupported();
	}

	public int getPortStatus() {
		throw unsupported();
	}

	public int getSignalLevel() {
		throw unsupported();
	}

	public boolean isModuleReady() {
		throw unsupported();
	}

	public boolean isScanning() {
		throw unsupported();
	}

	public boolean isConnected() {
		throw unsupported();
	}

	public String[] getDeviceList() {
		throw unsupported();
	}

	public String getSerialNumber() {
		throw unsupported();
	}

	public String getModelName() {
		throw unsupported();
	}

	public String getBuildInfo() {
		throw unsupported();
	}

	public DeviceDriver getCommandSet() {
		throw unsupported();
	}

	public Peripherals getPeripherals() {
		throw unsupported();
	}

	public Set<OnuInfo> getSupportedModes(OnuInfo function) {
		throw unsupported();
	}
}
