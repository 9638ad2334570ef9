/*
 * Base for single-value line metrics. buildResult stores the map, runs the refresh hook, then puts
 * the remoteValueKey value under phy_up and the localValueKey value under phy_down, appending unit
 * when a value is purely numeric. A missing key reads as "0", so it shows as "0" plus the unit,
 * while buildEmpty uses zeroValue with no unit.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

abstract class LineMetricBase {

    String keyName = "phy_name";

    String upKey = "phy_up";

    String downKey = "phy_down";
    public String zeroValue = "0";
    String nameKey;
    String remoteValueKey;
    String localValueKey;
    String unit;
    Map<String, Object> data;

    public HashMap<String, Object> buildResult(Map<String, Object> infoMap) {
        data = infoMap;
        refresh();

        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(keyName, nameKey);
        result.put(upKey, appendUnit(getNearValue()));
        result.put(downKey, appendUnit(getFarValue()));
        return result;
    }

    /**
     * An empty hook that buildResult calls before any value is read; subclasses may override it.
     */
    public void refresh() {

    }

    /**
     * Removes digits and dots; if nothing but whitespace is left, the unit is appended. For
     * example, "12.5" becomes "12.5dB", while "12.5 dB" is returned unchanged.
     */
    private Object appendUnit(Object v) {
        if (v == null)
        {
            return "0" + unit;
        }

        String str = (String) v;
        String stripped = str.replaceAll("[0-9\\.]*", "");
        if (stripped.trim().isEmpty()) {
            return v + unit;
        }
        return v;
    }

    public HashMap<String, Object> buildEmpty() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(keyName, nameKey);
        result.put(upKey, zeroValue);
        result.put(downKey, zeroValue);
        return result;
    }

    public Object getNearValue() {
        return getRaw(remoteValueKey);
    }

    public Object getFarValue() {
        return getRaw(localValueKey);
    }

    /**
     * Returns "0" for a missing key or before any buildResult.
     */
    public Object getRaw(String key) {
        if (data != null) {
            if (data.containsKey(key)) {
                return data.get(key);
            }
        }
        return "0";
    }

    protected Float getLocalAtten() {
        String s = (String) getRaw("Local Line Atten(dB)");
        return parseFloat(s);
    }

    protected Float getLocalSnr() {
        String s = (String) getRaw("Local SNR Margin(dB)");
        return parseFloat(s);
    }

    protected String trimKbps(String v) {
        if (v == null) {
            return null;
        }
        return v.trim().replace("kbps", "");
    }

    /**
     * Strips whitespace and "kbps" before converting, so "800 kbps" gives 800.0; non-numeric text
     * throws NumberFormatException.
     */
    protected Float parseFloat(String v) {

        v = trimKbps(v);
        if (v == null) {
            return null;
        }

        return Float.valueOf(v);
    }

    /**
     * Asks the registered config on every call; returns false when none is registered.
     */
    protected boolean isEnabled() {
        DslConfig cfg = (DslConfig) ConfigRegistry.getConfig(ConfigRegistry.ConfigKey.idDslConfig);
        if (cfg == null) {
            return false;
        } else {
            return cfg.isEnabled();
        }
    }

    String spareE;
    String spareF;

}
