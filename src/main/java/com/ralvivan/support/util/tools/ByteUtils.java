package com.ralvivan.support.util.tools;

import com.ralvivan.support.util.SerialLink;

/**
 * Other names for SerialLink.Bytes.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static String format(byte[] bytes) {
        return SerialLink.Bytes.toHex(bytes);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends SerialLink.Bytes.Builder {

        private Builder() {
        }

        public byte[] toBytes() {
            return build();
        }
    }
}
