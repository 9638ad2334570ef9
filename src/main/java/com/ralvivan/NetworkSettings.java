package com.ralvivan;

/**
 * The network settings that the last automatic bring-up (NetworkConfigurator) arrived at.
 */
public final class NetworkSettings {
	static volatile String ip;
	static volatile String netmask;
	static volatile String gateway;
	static volatile String dns1;
	static volatile String dns2;

	private NetworkSettings() {
	}

	public static void setIp(String value) {
		ip = value;
	}

	public static void setNetmask(String value) {
		netmask = value;
	}

	public static void setGateway(String value) {
		gateway = value;
	}

	public static void setDns1(String value) {
		dns1 = value;
	}

	public static void setDns2(String value) {
		dns2 = value;
	}
}
