/*
 * Static helpers used around device commands. They parse response text into maps through
 * BaseUtils.parseResponse and detect the ONU type from a shell "swversion" reply. They also split
 * and chunk strings, map the stored hardware version to a SoftwareVersion, and shift MAC addresses
 * by a fixed offset. The last helper turns a registration-state dump into a map entry whose holder
 * gives the matching registration step. No state is kept here; getSoftwareVersion only reads the
 * DeviceInfo singleton.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.MacUtils;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;

public class DeviceUtils extends BaseUtils {

    /**
     * Delegates to BaseUtils.parseResponse and passes "SUCCESS" as the marker.
     */
    public static HashMap<String, Object> parseSuccessMap(String response) throws ParseException {
        return parseResponse(response, "SUCCESS");
    }

    public static HashMap<String, Object> parseArrowMap(String response) throws ParseException {
        return parseResponse(response, " > ");
    }

    /**
     * Sends "swversion" and scans the CRLF-separated reply for a line containing "Customer
     * Version". "-11G-" maps to GPON and "-11E-" maps to EPON. Everything else, including a reply
     * with no such line, maps to UNKNOWN.
     */
    public static DeviceInfo.OnuType getOnuType(ShellConnection deviceConnection) throws IOException, InterruptedException {
        for (String line : deviceConnection.sendCommand("swversion", 1000).split("\r\n")) {
            if (line.contains("Customer Version")) {
                if (line.contains("-11G-")) {
                    return DeviceInfo.OnuType.GPON;
                }
                if (line.contains("-11E-")) {
                    return DeviceInfo.OnuType.EPON;
                }
                // only the first version line is inspected
                break;
            }
        }
        return DeviceInfo.OnuType.UNKNOWN;
    }

    /**
     * Returns the trimmed text after the first separator match. For example, splitValue("Name:
     * abc", ":") gives "abc", and input with no match gives "". The separator is a regular
     * expression because String.split is used, and text after a second match is dropped.
     */
    public static String splitValue(String text, String separator) {
        String[] parts = text.split(separator);
        return parts.length < 2 ? "" : parts[1].trim();
    }

    /**
     * Cuts each value into chunkSize-character pieces joined by separator, and also puts separator
     * between values. For example, joinChunks(":", 2, "AABB", "CC") gives "AA:BB:CC". Characters
     * past the last full chunk are dropped and leave a trailing separator, so "AAB" gives "AA:". A
     * null array gives "".
     */
    public static String joinChunks(String separator, int chunkSize, String... values) {
        String empty = "";
        if (values == null) {
            return empty;
        }
        String result = empty;
        for (int index = 0; index < values.length; index++) {
            if (TextUtils.isEmpty(values[index]) && chunkSize <= 0 && values[index].length() % chunkSize != 0) {
                return null;
            }
            if (index > 0) {
                result = new StringBuilder(String.valueOf(result)).append(separator).toString();
            }
            int start = 0;
            while (start + chunkSize <= values[index].length()) {
                // A separator follows every chunk except the one that ends exactly at the end of
                // the value.
                result = start + chunkSize == values[index].length() ? new StringBuilder(String.valueOf(result)).append(values[index].substring(start, start + chunkSize)).toString() : new StringBuilder(String.valueOf(result)).append(values[index].substring(start, start + chunkSize)).append(separator).toString();
                start += chunkSize;
            }
        }
        return result;
    }

    /**
     * Reads the hardware version from DeviceInfo. Text containing "V2.0" is tested first and gives
     * V2_0. Next, the exact "v1.0" or any text containing "V1.0" gives V1_0. A null, empty or
     * other version gives unknown.
     */
    public static SoftwareVersion getSoftwareVersion() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if (deviceInfo != null) {
            String hardVersion = deviceInfo.getHardVersion();
            if (!TextUtils.isEmpty(hardVersion)) {
                if ("V2.0".equals(hardVersion) || hardVersion.contains("V2.0")) {
                    return SoftwareVersion.V2_0;
                }
                if ("v1.0".equals(hardVersion) || hardVersion.contains("V1.0")) {
                    return SoftwareVersion.V1_0;
                }
            }
        }
        return SoftwareVersion.unknown;
    }

    /**
     * Trims and validates the MAC, shifts it with MacUtils.offsetMac using +10, and uppercases the
     * result. decodeMac uses -10. Blank or invalid input throws a RuntimeException, and
     * Locale.ENGLISH keeps the case conversion independent of the device locale.
     */
    public static String encodeMac(String mac) {
        mac = mac.trim();
        if (TextUtils.isEmpty(mac) || !MacUtils.isValidMac(mac)) {
            throw new RuntimeException("Mac不合法, mac-->" + mac);
        }
        return MacUtils.offsetMac(mac, 10).toUpperCase(Locale.ENGLISH);
    }

    public static String decodeMac(String mac) {
        mac = mac.trim();
        if (TextUtils.isEmpty(mac) || !MacUtils.isValidMac(mac)) {
            throw new RuntimeException("Mac不合法, mac-->" + mac);
        }
        return MacUtils.offsetMac(mac, -10).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Looks for the first trimmed line that exactly equals a RegisterState constant name. A line
     * that contains "REGISTER_" but matches no name is skipped. A null or empty response, or one
     * with no match, leaves the default REGISTER_POK.
     */
    public static HashMap<String, Object> parseRegisterState(String response) throws ParseException {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        RegisterStates.RegisterState registerState = RegisterStates.RegisterState.REGISTER_POK;
        if (!TextUtils.isEmpty(response)) {
            // The label lets the inner loop leave both loops at the first exact match.
            lines:
            for (String line : response.split("\r\n")) {
                line = line.trim();
                DebugLog.d("mine", "检测到注册状态-->" + line);
                if (!TextUtils.isEmpty(line) && line.contains("REGISTER_")) {
                    RegisterStates.RegisterState[] values = RegisterStates.RegisterState.values();
                    int length = values.length;
                    int i = 0;
                    while (i < length) {
                        RegisterStates.RegisterState candidate = values[i];
                        if (candidate.name().equals(line)) {
                            registerState = candidate;
                            break lines;
                        }
                        i++;
                    }
                }
            }
        }
        // Copied into a final local so the anonymous holder below can capture it.
        final RegisterStates.RegisterState foundState = registerState;
        // The holder maps the fine-grained state to a coarse step. For example,
        // REGISTER_OLT_TIMEOUT gives REGISTER_OLT, REGISTER_POK_TIMEOUT gives DOWN_BUSINESS and
        // REGISTER_OK gives SUCCESS. A state not listed gives null.
        hashMap.put("key_param_onu_registe_progress", new RegisterStates.RegisterStateHolder(foundState) {
            @Override
            public RegisterStates.RegisterStep execute() {
                switch (foundState) {
                    case REGISTER_POK:
                        return RegisterStates.RegisterStep.START;
                    case REGISTER_OLT:
                    case REGISTER_OLT_FAIL:
                    case REGISTER_OLT_TIMEOUT:
                        return RegisterStates.RegisterStep.REGISTER_OLT;
                    case REGISTER_OLT_OK:
                    case REGISTER_OLT_OK_CONNECT_ITMS:
                        return RegisterStates.RegisterStep.DOWN_MANAGER_CHANNEL;
                    case REGISTER_NOAUTH_NOLIMITED:
                    case REGISTER_NOAUTH_LIMITED:
                    case REGISTER_NOUSER_NOLIMITED:
                    case REGISTER_NOUSER_LIMITED:
                    case REGISTER_NOMATCH_NOLIMITED:
                    case REGISTER_NOMATCH_LIMITED:
                    case REGISTER_TIMEOUT:
                    case REGISTER_REGISTED:
                        return RegisterStates.RegisterStep.REGISTER_ACS;
                    case REGISTER_OK_DOWN_BUSINESS:
                    case REGISTER_DOWN_BUSINESS_FAIL:
                    case REGISTER_DOWN_BUSINESS_TIMEOUT:
                    case REGISTER_POK_TIMEOUT:
                        return RegisterStates.RegisterStep.DOWN_BUSINESS;
                    case REGISTER_OK:
                        return RegisterStates.RegisterStep.SUCCESS;
                    default:
                        return null;
                }
            }
        });
        return hashMap;
    }

    public enum SoftwareVersion {
        unknown,
        V1_0,
        V2_0
    }
}
