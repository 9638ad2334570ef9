package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of the error counters: {phy_name, phy_up, phy_down}, a count of "0" when not reported.
 * Subclasses set the name and the two value keys.
 */
abstract class ErrorCounterItem {
    String nameKey = "phy_name";
    String upKey = "phy_up";
    String downKey = "phy_down";
    String displayName;
    String upField;
    String downField;

    public HashMap<String, Object> buildRow(Map<String, Object> values) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(nameKey, displayName);
        map.put(upKey, count(values, upField));
        map.put(downKey, count(values, downField));
        return map;
    }

    public HashMap<String, Object> buildDefaultRow() {
        return buildRow(null);
    }

    private static Object count(Map<String, Object> values, String key) {
        Object v = values == null ? null : values.get(key);
        return v == null ? "0" : v;
    }
}
