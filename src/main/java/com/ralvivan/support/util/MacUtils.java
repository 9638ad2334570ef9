package com.ralvivan.support.util;

import java.util.Locale;

/**
 * MAC addresses written as six hex pairs separated by colons, e.g. "00:1A:2B:3C:4D:5E".
 */
public class MacUtils {

    public static boolean isValidMac(String mac) {
        return mac != null && mac.matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}");
    }

    /**
     * The address plus delta, taken as one 48-bit number that wraps: "00:00:00:00:00:FF" + 1 gives
     * "00:00:00:00:01:00".
     */
    public static String offsetMac(String mac, int delta) {
        long value = Long.parseLong(mac.replace(":", ""), 16) + delta;
        String hex = String.format(Locale.ENGLISH, "%012X", value & 0xFFFFFFFFFFFFL);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                out.append(':');
            }
            out.append(hex, i, i + 2);
        }
        return out.toString();
    }
}
