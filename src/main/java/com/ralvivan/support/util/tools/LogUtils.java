package com.ralvivan.support.util.tools;

import com.ralvivan.support.util.DebugLog;

public class LogUtils {

    /**
     * Hex dumps of received bytes through the SDK's logger, on when it is on.
     */
    public static class ByteDump {

        public static boolean isEnabled() {
            return DebugLog.isEnabled();
        }

        public static void dump(String tag, String msg, byte[] data) {
            DebugLog.logDebug(tag, msg, data);
        }
    }
}
