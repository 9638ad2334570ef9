/*
 * Static helpers for converting text to and from hex digits, matching reply text and checking
 * digit strings; the digit table is the only state they share.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class HexUtil {
    /**
     * Upper-case table indexed by nibble value and set in the static block. fromHex looks
     * characters up in it, which is why its input is upper-cased first.
     */
    private static String HEX_CHARS = null;

    static {
        HEX_CHARS = "0123456789ABCDEF";
    }

    /**
     * 返回的是字符串
     *
     * @param str
     * @return
     */
    public static String toHex(String str) {
        // Upper-cases the text first, then encodes its bytes in the platform default charset, high
        // nibble first. For example, ab becomes AB, which is bytes 0x41 and 0x42, giving 4142.
        String upperStr = str.toUpperCase(Locale.ENGLISH);
        final byte[] byteArray = upperStr.getBytes();
        final StringBuilder result = new StringBuilder(2 * byteArray.length);
        for (int i = 0; i < byteArray.length; i++) {
            result.append(HEX_CHARS.charAt((byteArray[i] & 0xF0) >> 4)).append(
                    HEX_CHARS.charAt((byteArray[i] & 0x0F) >> 0));
        }
        return result.toString();
    }

    /**
     * 将HEX编码的字符串装化为ASCII字符串
     *
     * @param clear
     * @return
     */
    public static String fromHex(String clear) {
        clear = clear.toUpperCase(Locale.ENGLISH);
        ByteArrayOutputStream out = new ByteArrayOutputStream(clear.length() / 2);
        // Reads the input in pairs, so an odd-length input throws StringIndexOutOfBoundsException
        // on its last character. The result bytes are decoded with the platform default charset.
        for (int i = 0; i < clear.length(); i += 2) {
            int high = HEX_CHARS.indexOf(clear.charAt(i));
            int low = HEX_CHARS.indexOf(clear.charAt(i + 1));
            out.write(high << 4 | low);
        }
        return new String(out.toByteArray());
    }

    public static HashMap<String, Object> parseResponse(String result, String match) throws ParseException {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        if (TextUtils.isEmpty(result)) {
            throw new ParseException("没有返回值", 0);
        }
        // The match text is tested first, so a reply containing both it and FAIL counts as
        // success. A reply containing neither yields an empty map.
        if (result.contains(match)) {
            resultMap.put("key_exec_result", true);
        } else if (result.contains("FAIL")) {
            resultMap.put("key_exec_result", false);
            resultMap.put("key_exec_failed_detail", result);
        }
        return resultMap;
    }

    /**
     * Convert a byte value into a String hexadecimal number.
     *
     * @param b The byte to be converted.
     * @return The String representation of the byte in base 16 (hex).
     */
    protected static String byteToHex(byte b) {
        // The mask after the unsigned shift keeps only the high nibble of the sign-extended byte.
        // The digits come out in lower case; for example, (byte) 0xAF gives af.
        char[] array = {Character.forDigit((b >>> 4) & 0x0f, 16),
                Character.forDigit(b & 0x0f, 16)};
        return new String(array);
    }

    /**
     * 判断是否是数字字符串
     *
     * @return
     */
    public static boolean isNumeric(String code) {
        if (TextUtils.isEmpty(code))
            return false;
        // matches() must cover the whole string, so 123 is true and 12a is false; null and empty
        // inputs are already false from the check above.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(code).matches();
    }

}
