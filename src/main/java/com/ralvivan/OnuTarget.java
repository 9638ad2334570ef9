package com.ralvivan;

import java.util.ArrayList;
import java.util.List;

/**
 * What an ONU is to be set to and how it is started: its PON type, the GPON SN route, the serial,
 * the dial-up account, the addresses and identifiers of the handset, the ACS settings, the WAN
 * address and the WAN connections. AbstractOnuCommands.applyConfig applies it.
 */
public class OnuTarget {
	public DeviceInfo.OnuType onuType = DeviceInfo.OnuType.UNKNOWN;
	public String routeCode;
	public String serial;
	public String suffix;
	public String user;
	public String password;
	public String gponMac;
	public String netcardMac;
	public String androidId;
	public String gponSn;
	public String shortSerial;
	public AcsConfig acsConfig;
	public final WanAddress wanAddress = new WanAddress();
	private final ArrayList<WanConfig> wanConfigs = new ArrayList<WanConfig>();

	public ArrayList<WanConfig> getWanConfigs() {
		return wanConfigs;
	}

	public void setWanConfigs(List<WanConfig> configs) {
		wanConfigs.clear();
		wanConfigs.addAll(configs);
	}

	public static class WanAddress {
		public String ip;
		public String netmask;
		public String gateway;
		public String dns1;
		public String dns2;
		public String vlanId;
		public String vlanMode;
	}
}
