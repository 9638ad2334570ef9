/*
 * Turns parsed tone data into one row per tone, keyed by consecutive decimal indices from "0".
 * Each row holds the tone number, a derived frequency and the raw value. The constructor makes
 * sure results exists, because parse clears it before filling it.
 */
package com.ralvivan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BitLoadingInfo extends AdslInfoParser {
    public BitLoadingInfo(final List<Map<String, Object>> ls) {
        super(ls);
        if (this.results == null) {
            this.results = new ArrayList<Map<String, Object>>();
        }
    }

    /**
     * Gives "" for a missing key, which is the signal that ends the loop in parse.
     */
    public Object getValue(final String valueName) {
        if (this.infoMap != null) {
            if (this.infoMap.containsKey(valueName)) {
                return this.infoMap.get(valueName);
            }
            return "";
        } else {
            return "NULL";
        }
    }

    @Override
    public boolean parse(final String affinityKey, final List<String> lines) {
        this.infoMap = this.parseLines(affinityKey, lines);
        this.results.clear();
        Map<String, Object> row = new HashMap<String, Object>();
        int index = 0;
        // one row per tone, until the next tone index is missing
        for (String key = Integer.toString(index); !this.getValue(key).equals(""); key = Integer
                .toString(++index)) {
            row = new HashMap<String, Object>();
            row.put("name", String.valueOf(index));
            // Frequency is index times 4.3125, printed with one decimal and a '.' point: index 3
            // gives 12.9375, shown as "12.9".
            row.put("Frequnce", String.format(Locale.ENGLISH, "%.1f", 4.3125f * index));
            row.put("Value", this.getValue(String.valueOf(index)));
            this.infoMap.remove(String.valueOf(index));
            this.results.add(row);
        }
        return this.results.size() > 0;
    }
}
