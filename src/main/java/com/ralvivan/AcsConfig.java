package com.ralvivan;

/**
 * One operator's TR-069 ACS settings (see DeviceConfigs.getAcsConfigs).
 */
public class AcsConfig {
	public String name;
	public String url;
	public String acsUser;
	public String acsPassword;
	public String requestUser;
	public String requestPassword;
	public String oui;
	public String serialPrefix;
}
