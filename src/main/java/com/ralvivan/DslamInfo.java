/*
 * Reads the DSLAM_info entry from the parsed map and exposes it as a single KeyName/KeyValue row.
 * With null lines the value is kept raw; otherwise each colon in it is replaced.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DslamInfo extends AdslInfoParser {
    String keyName;
    String keyValue;
    public String defaultValue;

    public DslamInfo(List<Map<String, Object>> ls) {
        super(ls);
        this.keyName = "KeyName";
        this.keyValue = "KeyValue";
        this.defaultValue = "-";
    }

    @Override
    public boolean parse(final String affinityKey, final List<String> lines) {
        this.lines = lines;
        this.infoMap = this.parseLines(affinityKey, lines);
        this.results.clear();
        if (lines == null) {
            this.results.add(this.buildRawDslamInfo());
            return true;
        }
        this.results.add(this.buildDslamInfo());
        return this.results.size() > 0;
    }

    /**
     * Each ':' becomes " - ", so "A:B:C" turns into "A - B - C". The value is cast to String, so a
     * non-string entry throws ClassCastException.
     */
    public HashMap<String, Object> buildDslamInfo() {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.keyName, "DSLAM_info");
        String vendor = (String) this.getValue("DSLAM_info");
        if (vendor.contains(":")) {
            vendor = vendor.replaceAll(":", " - ");
        }
        result.put(this.keyValue, vendor);
        return result;
    }

    public HashMap<String, Object> buildRawDslamInfo() {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.keyName, "DSLAM_info");
        result.put(this.keyValue, this.getValue("DSLAM_info"));
        return result;
    }

    /**
     * A missing key or a null map yields "-", which has no colon and passes through buildDslamInfo
     * unchanged.
     */
    public Object getValue(final String valueName) {
        if (this.infoMap != null) {
            if (this.infoMap.containsKey(valueName)) {
                return this.infoMap.get(valueName);
            }
            return "-";
        } else {
            return "-";
        }
    }
}
