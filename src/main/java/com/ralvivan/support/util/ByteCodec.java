package com.ralvivan.support.util;

public final class ByteCodec {

    private ByteCodec() {
    }

    /**
     * Unsigned big-endian integers of a given width.
     */
    public static final class Unsigned {

        private Unsigned() {
        }

        /**
         * The low n bytes of value, most significant first; for example (1, 4) gives 00 00 00 01.
         */
        public static byte[] encode(long value, int n) {
            if (n < 1 || n > 8)
                throw new IllegalArgumentException();
            byte[] result = new byte[n];
            for (int i = n - 1; i >= 0; i--) {
                result[i] = (byte) value;
                value >>>= 8;
            }
            return result;
        }

        public static int decode(byte[] data) {
            if (data.length > 4)
                throw new IllegalArgumentException();
            int result = 0;
            for (byte b : data)
                result = (result << 8) | (b & 0xFF);
            return result;
        }
    }
}
