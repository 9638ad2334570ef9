package com.ralvivan.support.util;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Checks of network addresses as the SDK takes them.
 */
public final class AddressUtils {

	private AddressUtils() {
	}

	/**
	 * True for a dotted IPv4 address such as "192.168.1.10"; false for null, "" and anything else.
	 */
	public static boolean isValidAddress(String address) {
		return address != null && InetAddressUtils.isIPv4Address(address);
	}
}
