package com.ralvivan.support.util;

import com.ralvivan.support.util.tools.LogUtils;

/**
 * Other names for SerialLink.Bytes and LogUtils.ByteDump.
 */
public final class SupportUtil {

    private SupportUtil() {
    }

    public static final class Hex {

        private Hex() {
        }

        public static String toHex(byte[] bytes) {
            return SerialLink.Bytes.toHex(bytes);
        }
    }

    public static final class Loggers {
        public static final BytesLogger bytesLogger = new BytesLogger();

        private Loggers() {
        }
    }

    public static final class BytesLogger {

        private BytesLogger() {
        }

        public void logBytes(String tag, String label, byte[] bytes) {
            LogUtils.ByteDump.dump(tag, label, bytes);
        }
    }
}
