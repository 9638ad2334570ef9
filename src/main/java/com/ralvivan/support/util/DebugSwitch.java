package com.ralvivan.support.util;

/**
 * Another name for DebugLog's switch.
 */
public final class DebugSwitch {

    private DebugSwitch() {
    }

    public static boolean isEnabled() {
        return DebugLog.isEnabled();
    }
}
