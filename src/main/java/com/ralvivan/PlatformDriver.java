package com.ralvivan;

import android.content.Context;

import com.ralvivan.SystemOperator.DeviceDriver;
import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals;
import com.ralvivan.support.util.DeviceRoot;
import com.ralvivan.support.util.ShellCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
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

	/**
	 * The network card (eth0) on: init's openlan service. The network members here are the handset's
	 * Android networking, the same on every platform.
	 */
	public void startNetcard() {
		ShellCommand.run("start openlan");
	}

	public void stopNetcard() {
		ShellCommand.run("start closelan");
	}

	/**
	 * Starts the card's DHCP client afresh (NetworkConfigurator: after the card's reset).
	 */
	public void clearModule() {
		NetCardSwitch.startDhcp();
	}

	/**
	 * Dials PPPoE over the card: init's pppoe service, with the account that NetConfigHelper left.
	 */
	public void startDial() {
		ShellCommand.run("start pppoe");
	}

	public void stopDial() {
		ShellCommand.run("stop pppoe");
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

	/**
	 * Stops the card's DHCP client (NetworkConfigurator: before the card's reset).
	 */
	public void close() {
		NetCardSwitch.stopDhcp();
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

	/**
	 * 1 when the PPPoE link (ppp0) is up, 2 while the dialer runs without it, 3 when there is no dial.
	 */
	public int getPortStatus() {
		if (readNetFile("ppp0", "operstate") != null)
			return 1;
		return "running".equals(NetCardSwitch.getprop("init.svc.pppoe")) ? 2 : 3;
	}

	public int getSignalLevel() {
		throw unsupported();
	}

	/**
	 * Whether the network card (eth0) is there.
	 */
	public boolean isModuleReady() {
		return readNetFile(NetCardSwitch.CARD, "address") != null;
	}

	public boolean isScanning() {
		throw unsupported();
	}

	public boolean isConnected() {
		throw unsupported();
	}

	/**
	 * {user, password} of the last PPPoE dial, or null before any.
	 */
	public String[] getDeviceList() {
		String user = NetCardSwitch.getprop(NetConfigHelper.PPPOE_USER);
		if (user.isEmpty())
			return null;
		return new String[]{user, NetCardSwitch.getprop(NetConfigHelper.PPPOE_PASSWORD)};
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

	/**
	 * The first line of the kernel's file /sys/class/net/IF/NAME, or null when the interface is not
	 * there.
	 */
	static String readNetFile(String iface, String name) {
		File file = new File(DeviceRoot.path("/sys/class/net/" + iface + "/" + name));
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line = in.readLine();
			return line == null ? "" : line.trim();
		} catch (IOException e) {
			return null;
		}
	}
}
