package com.ralvivan;

import android.util.Log;

public class DebugLog {

    /**
     * Fixed once at class load by comparing this class's simple name with "LogBarcodeBase". While
     * the class is named DebugLog the result is false, so every log method returns before any
     * formatting.
     */
    private static final boolean enabled = DebugLog.class.getSimpleName().equals("LogBarcodeBase");

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logAssert(String tag, Object... msgs) {
        if (!enabled) {
            // do nothing.
            return;
        }
        Log.println(Log.ASSERT, tag, joinArgs(msgs));
    }

    public static void logError(String tag, Object... msgs) {
        if (!enabled) {
            // do nothing.
            return;
        }
        Log.e(tag, joinArgs(msgs));
    }

    public static void logWarn(String tag, Object... msgs) {
        if (!enabled) {
            // do nothing.
            return;
        }
        Log.w(tag, joinArgs(msgs));
    }

    public static void logInfo(String tag, Object... msgs) {
        if (!enabled) {
            // do nothing.
            return;
        }
        Log.i(tag, joinArgs(msgs));
    }

    public static void logDebug(String tag, Object... msgs) {
        if (!enabled) {
            // do nothing.
            return;
        }
        Log.d(tag, joinArgs(msgs));
    }

    public static void logVerbose(String tag, Object... msgs) {
        if (!enabled) {
            // do nothing.
            return;
        }
        Log.v(tag, joinArgs(msgs));
    }

    /**
     * Arguments are concatenated with no separator. A null argument prints "null", and byte
     * arrays, primitive or boxed, go through ByteConverter instead of toString.
     */
    private static String joinArgs(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            Object msg = msgs[i];
            if (msg == null) {
                sb.append("null");
            } else if (msg instanceof byte[]) {
                sb.append(com.ralvivan.support.util.convert.ByteConverter.bytesToString((byte[]) msg));
            } else if (msg instanceof Byte[]) {
                sb.append(com.ralvivan.support.util.convert.ByteConverter.bytesToString(
                        com.ralvivan.support.util.convert.ByteConverter.toPrimitive((Byte[]) msg)));
            } else {
                sb.append(msg.toString());
            }
        }
        return sb.toString();
    }

}
