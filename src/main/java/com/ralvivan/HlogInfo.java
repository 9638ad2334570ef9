/*
 * Builds one row per tone from consecutive numeric keys "0", "1" and so on in the parsed map,
 * stopping at the first missing index. Each row holds the tone index, a frequency of index times
 * 4.3125 to one decimal, and a shortened value.
 */
package com.ralvivan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HlogInfo extends AdslInfoParser {
    public HlogInfo(final List<Map<String, Object>> ls) {
        super(ls);
        if (this.results == null) {
            this.results = new ArrayList<Map<String, Object>>();
        }
    }

    @Override
    public boolean parse(final String affinityKey, final List<String> lines) {
        this.infoMap = this.parseLines(affinityKey, lines);
        this.results.clear();
        Map<String, Object> row = new HashMap<String, Object>();
        int index = 0;
        for (String key = Integer.toString(index); !this
                .getValue(key).equals(""); key = Integer.toString(++index)) {
            row = new HashMap<String, Object>();
            row.put("name", String.valueOf(index));
            row.put("Frequnce", String.format(Locale.ENGLISH, "%.1f", 4.3125f * index));
            String fmt_value = (String) this.getValue(String.valueOf(index));
            // long values are cut to one decimal place
            if (fmt_value.length() > 4) {
                final int tmp = String.valueOf(fmt_value).indexOf(".") + 2;
                fmt_value = String.valueOf(fmt_value).substring(0, tmp);
            }
            row.put("Value", fmt_value);
            // Each consumed key is removed, so after parse the map holds only the entries that
            // were not tone values.
            this.infoMap.remove(String.valueOf(index));
            this.results.add(row);
        }
        return this.results.size() > 0;
    }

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
}
