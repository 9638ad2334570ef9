package com.ralvivan.support.util;

import java.util.regex.Matcher;

/**
 * The device-root setting: the Java system property "device.root" names a folder that every /sys
 * and /dev path of the SDK goes under, so that a run off the handset touches only that folder.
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
     * "/sys/x" gives root + "/sys/x"; other paths are returned unchanged.
     */
    public static String path(String path) {
        if (path.startsWith("/sys/") || path.startsWith("/dev/"))
            return get() + path;
        return path;
    }

    /**
     * Maps every /sys/ and /dev/ path that starts a word or follows a redirection in a shell
     * command line.
     */
    public static String command(String command) {
        String root = get();
        if (root.isEmpty())
            return command;
        return command.replaceAll("(^|[\\s>])/(sys|dev)/", "$1" + Matcher.quoteReplacement(root) + "/$2/");
    }
}
