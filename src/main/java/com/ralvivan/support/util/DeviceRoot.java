package com.ralvivan.support.util;

import java.util.regex.Matcher;

/**
 * The device-root setting: the Java system property "device.root" names a folder that every /sys,
 * /dev and /data path of the SDK goes under, so that a run off the handset touches only that folder.
 * Unset (as on the handset) the paths stay as they are.
 */
public final class DeviceRoot {

    public static final String PROPERTY = "device.root";

    private DeviceRoot() {
    }

    public static String get() {
        return System.getProperty(PROPERTY, "");
    }

    /**
     * "/sys/x" gives root + "/sys/x", and so do /dev and /data paths (the vendor system's files,
     * such as the scanner's decoded image); other paths are returned unchanged.
     */
    public static String path(String path) {
        if (path.startsWith("/sys/") || path.startsWith("/dev/") || path.startsWith("/data/"))
            return get() + path;
        return path;
    }

    /**
     * Maps every /sys/, /dev/ and /data/ path that starts a word or follows a redirection in a
     * shell command line.
     */
    public static String command(String command) {
        String root = get();
        if (root.isEmpty())
            return command;
        return command.replaceAll("(^|[\\s>])/(sys|dev|data)/", "$1" + Matcher.quoteReplacement(root) + "/$2/");
    }
}
