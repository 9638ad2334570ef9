/*
 * Builds the link mode row. refresh reads the TPS-TC value through normalize into linkMode, and
 * toMap puts it in the up column with an empty down column.
 */
package com.ralvivan;

import java.util.HashMap;

class LinkModeItem extends LineParamItem {
    String linkModeValue;
    /**
     * Starts as "-" and keeps that until refresh runs.
     */
    public String linkMode = "-";

    public LinkModeItem() {
        this.displayName = "NAMEVL_LINKMODE";
        this.upField = "TPS-TC";
        this.downField = "phy_down";
        this.unit = "";
    }

    @Override
    public void refresh() {
        this.linkMode = (String) this.normalize(this.getValue(this.upField));
    }

    @Override
    public HashMap<String, Object> toMap() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(this.nameKey, this.displayName);
        map.put(this.upKey, this.linkMode);
        map.put(this.downKey, "");
        return map;
    }
}
