/*
 * Builds the line attenuation row. loadValues reads and normalizes the up and down attenuation
 * values from a data map, and buildMap returns them under the inherited name, up and down keys.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

class LineAttnItem extends LineParamItem {
    String attnUp;
    String attnDown;

    public LineAttnItem() {
        this.displayName = "NameVl_LineAttn";
        this.upField = "Attn(dB) Up";
        this.downField = "Attn(dB) Down";
        this.unit = "dB";
    }

    public void loadValues(Map<String, Object> values) {
        this.data = values;
        final String standard = (String)this.getValue("Conn_Standard");
        this.attnUp = (String)this.normalize(this.getValue(this.upField));
        this.attnDown = (String)this.normalize(this.getValue(this.downField));
        // line attenuation is not shown for VDSL connections
        if (standard.contains("VDSL")) {
            this.attnDown = "-";
            this.attnUp = "-";
        }

    }

    /**
     * Reads attnUp and attnDown as left by the last loadValues call, so before any such call both
     * columns are null.
     */
    public HashMap<String, Object> buildMap() {
        this.refresh();
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(this.nameKey, this.displayName);
        map.put(this.upKey, this.attnUp);
        map.put(this.downKey, this.attnDown);
        return map;
    }
}
