package com.ralvivan.support.openapi;

/**
 * One IPv4 configuration of a network interface: address, netmask, gateway and two DNS servers,
 * as dotted strings. A new empty instance holds nulls.
 */
public class StNetCfgInfo {
	private String ip;
	private String netmask;
	private String gateway;
	private String dns1;
	private String dns2;

	public StNetCfgInfo() {
	}

	public StNetCfgInfo(String ip, String netmask, String gateway, String dns1, String dns2) {
		this.ip = ip;
		this.netmask = netmask;
		this.gateway = gateway;
		this.dns1 = dns1;
		this.dns2 = dns2;
	}

	public String getIP() {
		return ip;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getDNS1() {
		return dns1;
	}

	public void setDNS1(String dns1) {
		this.dns1 = dns1;
	}

	public String getDNS2() {
		return dns2;
	}

	public void setDNS2(String dns2) {
		this.dns2 = dns2;
	}
}
