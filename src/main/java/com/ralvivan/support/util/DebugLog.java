/*
 * Static logging front end over android.util.Log. Every level method returns at once unless the
 * final enabled flag is set; otherwise it joins its arguments into one string and writes it at the
 * matching priority. The short alias methods forward to those level methods, and Logger fixes the
 * tag for info messages.
 */
package com.ralvivan.support.util;

import android.util.Log;

public class DebugLog {

    /**
     * Set once when the class initializes, by comparing this class's simple name with a fixed
     * string. Because it is final, it cannot change while the app runs.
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

    /*
     * Short and long names used across the SDK (Log2, DslLog and LogUtil inherit them). The
     * one-letter names b, c, d and f and the names debug and log write at debug level.
     */
    public static void verbose(String tag, Object... msgs) { logVerbose(tag, msgs); }
    /**
     * Forwarding msgs passes the same array as the varargs argument instead of wrapping it, so
     * joinArgs sees the caller's items one by one.
     */
    public static void b(String tag, Object... msgs) { logDebug(tag, msgs); }
    public static void c(String tag, Object... msgs) { logDebug(tag, msgs); }
    public static void d(String tag, Object... msgs) { logDebug(tag, msgs); }
    public static void f(String tag, Object... msgs) { logDebug(tag, msgs); }
    public static void debug(String tag, Object... msgs) { logDebug(tag, msgs); }
    public static void log(String tag, Object... msgs) { logDebug(tag, msgs); }
    public static void info(String tag, Object... msgs) { logInfo(tag, msgs); }
    public static void warn(String tag, Object... msgs) { logWarn(tag, msgs); }
    public static void e(String tag, Object... msgs) { logError(tag, msgs); }
    public static void error(String tag, Object... msgs) { logError(tag, msgs); }

    /**
     * Each call returns a new Logger with the tag "SDK", and instances hold no other state.
     */
    public static Logger getLogger() {
        return new Logger("SDK");
    }

    /** A logger bound to one tag. */
    public static final class Logger {
        private final String tag;

        private Logger(String tag) {
            this.tag = tag;
        }

        public void info(String msg) {
            logInfo(tag, msg);
        }

        /**
         * Places msg ahead of the extra items so that joinArgs writes them in call order; e.g.
         * info("x", 1, 2) logs "x12".
         */
        public void info(String msg, Object... more) {
            Object[] msgs = new Object[more.length + 1];
            msgs[0] = msg;
            System.arraycopy(more, 0, msgs, 1, more.length);
            logInfo(tag, msgs);
        }
    }

    /**
     * Items are concatenated with no separator. null becomes "null", byte[] goes through
     * ByteConverter.bytesToString (Byte[] after conversion to byte[]), and anything else uses
     * toString. Example: ("a", 1, null) gives "a1null".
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
