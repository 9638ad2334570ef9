package com.ralvivan.support.util.convert;

public final class ByteConverter {

    private ByteConverter() {
    }

    /**
     * Upper-case hex pairs separated by blanks, for example {0x0A, (byte) 0xFF} gives "0A FF".
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0)
                sb.append(' ');
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * A null element becomes 0.
     */
    public static byte[] toPrimitive(Byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            result[i] = bytes[i] == null ? 0 : bytes[i];
        return result;
    }
}
