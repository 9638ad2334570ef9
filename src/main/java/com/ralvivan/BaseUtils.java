package com.ralvivan;

/**
 * Reply parsing and hex helpers of the ONU commands; HexUtil holds them.
 */
public class BaseUtils extends HexUtil {

    /**
     * "ZTEG" gives "5A544547".
     */
    public static String encodeHex(String text) {
        return toHex(text);
    }

    public static String decodeHex(String hex) {
        return fromHex(hex);
    }

    /**
     * The SN prefix as the hex that precedes the SN in a GPON serial number.
     */
    public static String formatSnPrefix(String prefix) {
        return toHex(prefix);
    }
}
