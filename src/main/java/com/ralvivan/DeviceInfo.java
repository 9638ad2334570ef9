package com.ralvivan;

/**
 * The ONU's state under the name most of the SDK uses. It holds nothing itself: every call reads
 * or writes the one OnuState.
 */
public final class DeviceInfo {
	public enum OnuType {
		UNKNOWN,
		EPON,
		GPON
	}

	public enum CarrierType {
		UNKNOWN,
		CMCC,
		CUCC,
		CTCC,
		SFU
	}

	private static final DeviceInfo INSTANCE = new DeviceInfo();

	private DeviceInfo() {
	}

	public static DeviceInfo getInstance() {
		return INSTANCE;
	}

	private static OnuState state() {
		return OnuState.getInstance();
	}

	public OnuState.Vendor getVendor() {
		return state().getVendor();
	}

	public OnuType getOnuType() {
		return state().getOnuType();
	}

	public boolean isAuthenticated() {
		return state().isAuthenticated();
	}

	public boolean isRegistered() {
		return state().isRegistered();
	}

	public void setPowerOn(boolean powerOn) {
		state().setPowerOn(powerOn);
	}

	public void setOperator(CarrierType operator) {
		state().setOperator(operator);
	}

	public void setSysVersion(String version) {
		state().setSysVersion(version);
	}

	public void setSysExtVersion(String version) {
		state().setSysExtVersion(version);
	}

	public String getHardVersion() {
		return state().getHardVersion();
	}

	public void setHardVersion(String version) {
		state().setHardVersion(version);
	}
}
