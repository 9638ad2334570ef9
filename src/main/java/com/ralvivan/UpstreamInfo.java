package com.ralvivan;

import java.util.HashMap;
import java.util.Locale;

/**
 * Rate ratio row: each direction's current rate as a percentage of its maximum rate.
 */
class UpstreamInfo extends LineParamItem {

    public UpstreamInfo() {
        this.displayName = "NameVl_Bi";
        this.upField = "Upstream rate";
        this.downField = "Downstream rate";
        this.unit = "%";
    }

    @Override
    public HashMap<String, Object> toMap() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(nameKey, displayName);
        map.put(upKey, ratio(upField, "Upstream Max rate"));
        map.put(downKey, ratio(downField, "Downstream Max rate"));
        return map;
    }

    /** For example 1022 of 1275 Kbps gives "80.16%"; a missing or zero maximum gives the default. */
    private Object ratio(String rateKey, String maxKey) {
        Float rate = toFloat(rateKey);
        Float max = toFloat(maxKey);
        if (rate == null || max == null || max == 0f) {
            return getDefaultValue();
        }
        return normalize(String.format(Locale.ENGLISH, "%.2f", rate / max * 100));
    }
}
