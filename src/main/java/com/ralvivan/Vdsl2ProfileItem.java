/*
 * Builds the VDSL2 profile row. refresh reads the VDSL2 Profile value into value, which toMap puts
 * in the up column with an empty down column.
 */
package com.ralvivan;

import java.util.HashMap;

class Vdsl2ProfileItem extends LineParamItem {
    public String value = "-";

    public Vdsl2ProfileItem() {
        this.displayName = "NameVl_VDSL2profile";
        this.upField = "VDSL2 Profile";
        this.downField = "phy_down";
        this.unit = "";
    }

    @Override
    public void refresh() {
        this.value = (String) this.normalize(this.getValue(this.upField));
    }

    @Override
    public HashMap<String, Object> toMap() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(this.nameKey, this.displayName);
        map.put(this.upKey, this.value);
        map.put(this.downKey, "");
        return map;
    }

    @Override
    public Object normalize(final Object raw) {
        if (raw == null) {
            return "-";
        } else {
            return "0".equals(raw) ? "-" : raw;
        }
    }
}
