package com.ralvivan.support.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * The handset's own addresses.
 */
public class DeviceIdentifiers {

    /** The wired network card's (eth0) MAC as "AA:BB:CC:DD:EE:FF", "" when there is none. */
    public static String getNetcardMac(Context context) {
        try {
            NetworkInterface card = NetworkInterface.getByName("eth0");
            byte[] mac = card == null ? null : card.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xff));
            }
            return text.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /** The Wi-Fi MAC as the system reports it, "" when there is no Wi-Fi. */
    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}
