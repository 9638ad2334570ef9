/*
 * Base for error counter rows: buildResult returns phy_name, phy_up and phy_down. The up value
 * sums three remote keys or three far keys, and the down value three local keys or three near
 * keys. Which set is used depends on cachedEnabled, a static flag shared by every counter
 * instance. isEnabled returns that flag as last stored by checkEnabled(true), which asks the
 * registered DslConfig whether it is in remote counter mode. Missing or non-numeric values count
 * as zero, and the sum is truncated to an int string.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

abstract class ErrorCounterBase {

    String keyName = "phy_name";

    String upKey = "phy_up";

    String downKey = "phy_down";

    String nameKey;

    /**
     * Set by buildResult; before that, getRaw finds nothing and both values come out as "0".
     */
    Map<String, Object> data;

    public HashMap<String, Object> buildResult(Map<String, Object> infoMap) {
        data = infoMap;
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(keyName, nameKey);
        result.put(upKey, getUpValue());
        result.put(downKey, getDownValue());
        return result;
    }

    /**
     * For example, "3" and "4.7" with the third key missing sum to 7.7 and give "7"; if all three
     * keys are missing, the result is "0".
     */
    public Object getUpValue() {

        Float v;
        if (isEnabled()) {
            v = sumKeys(remoteInterleave, remoteFast, remoteMgmt);
        } else {
            v = sumKeys(farInterleave, farFast, farMgmt);
        }

        if (v == null) {
            return "0";
        } else {
            return String.valueOf((int) v.floatValue());
        }
    }

    public Object getDownValue() {
        Float v;
        if (isEnabled()) {
            v = sumKeys(localInterleave, localFast, localMgmt);
        } else {
            v = sumKeys(nearInterleave, nearFast, nearMgmt);
        }

        if (v == null) {
            return "0";
        } else {
            return String.valueOf((int) v.floatValue());
        }
    }

    public Object getRaw(String key) {
        if (data != null) {
            if (data.containsKey(key)) {
                return data.get(key);
            }
        }
        return null;
    }

    /**
     * Stored values must be Strings or the cast throws. A non-numeric value prints a stack trace
     * and is treated as missing.
     */
    public Float parseFloatKey(String key) {
        String tmp = (String) getRaw(key);
        Float f;
        if (tmp != null) {
            try {
                f = Float.valueOf(tmp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                f = null;
            }
        } else {
            f = null;
        }

        return f;
    }

    /**
     * Returns null only when all three keys are missing or unparsable; otherwise missing values
     * add zero.
     */
    public Float sumKeys(String a, String b, String c) {
        Float fa = parseFloatKey(a);
        Float fb = parseFloatKey(b);
        Float fc = parseFloatKey(c);

        if (fa == null && fb == null && fc == null) {
            return null;
        } else {
            Float s = nonNull(fa) + nonNull(fb) + nonNull(fc);
            return s;
        }
    }

    String remoteInterleave;

    String remoteFast;
    String remoteMgmt;
    String farInterleave;
    String farFast;
    String farMgmt;
    static boolean cachedFlag;
    /**
     * Static and false by default, so one update affects all counter types at once.
     */
    static boolean cachedEnabled;

    String localInterleave;
    String localFast;
    String localMgmt;
    String nearInterleave;
    String nearFast;
    String nearMgmt;

    public Float nonNull(Float i) {
        if (i == null) {
            return 0f;
        } else {
            return i;
        }
    }

    private boolean isEnabled() {
        return checkEnabled(false);
    }

    /**
     * Without a registered config, returns false and leaves the cached flag unchanged.
     */
    public boolean checkEnabled(boolean forceUpdate) {
        if (!forceUpdate) {
            return cachedEnabled;
        }

        DslConfig cfg = (DslConfig) ConfigRegistry.getConfig(ConfigRegistry.ConfigKey.idDslConfig);
        if (cfg == null) {
            return false;
        } else {
            cachedEnabled = cfg.isRemoteCounterMode();
            return cachedEnabled;
        }
    }

    String spareE;

    String spareF;

}
