package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the line parameters: {phy_name, phy_up, phy_down} from the parsed "adsl info
 * --stats" values. Subclasses set the name, the two value keys and the unit.
 */
abstract class LineParamItem {
    String nameKey = "phy_name";
    String upKey = "phy_up";
    String downKey = "phy_down";
    String displayName;
    String upField;
    String downField;
    String unit;
    Map<String, Object> data;

    public HashMap<String, Object> buildResult(Map<String, Object> values) {
        this.data = values;
        refresh();
        return toMap();
    }

    /** The row before any values: the default value in both columns. */
    public HashMap<String, Object> buildEmpty() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(nameKey, displayName);
        map.put(upKey, getDefaultValue());
        map.put(downKey, getDefaultValue());
        return map;
    }

    /** Hook run after new values are set, before the row is built. */
    public void refresh() {
    }

    public HashMap<String, Object> toMap() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(nameKey, displayName);
        map.put(upKey, normalize(getValue(upField)));
        map.put(downKey, normalize(getValue(downField)));
        return map;
    }

    /** Never null: a missing value gives the default value. */
    public Object getValue(String key) {
        Object v = data == null ? null : data.get(key);
        return v == null ? getDefaultValue() : v;
    }

    /** A bare number gets the unit ("10.2" gives "10.2dB"); text such as "1022 Kbps" stays. */
    public Object normalize(Object raw) {
        if (raw == null) {
            return getDefaultValue();
        }
        String s = raw.toString().trim();
        return s.matches("-?[0-9.]+") ? s + unit : s;
    }

    public Object getDefaultValue() {
        return "0";
    }

    public Object getQualityLevel() {
        return getDefaultValue();
    }

    /** Downstream SNR margin in dB, or null when not reported. */
    public Float getSnrMargin() {
        return toFloat("SNR (dB) Down");
    }

    /** Downstream line attenuation in dB, or null when not reported. */
    public Float getAttenuation() {
        return toFloat("Attn(dB) Down");
    }

    /** True in showtime, when the figures describe a live line. */
    public boolean isValid() {
        Object status = data == null ? null : data.get("Oper_Status");
        return status != null && status.toString().contains("Showtime");
    }

    /** The number in a value such as "9.8" or "1022 Kbps"; null when missing or not a number. */
    Float toFloat(String key) {
        Object v = data == null ? null : data.get(key);
        if (v == null) {
            return null;
        }
        try {
            return Float.valueOf(v.toString().replaceAll("(?i)kbps|dbm|db", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
