/*
 * Maximum rate row reading the Upstream and Downstream Max rate keys, with unit " Kbps".
 */
package com.ralvivan;

class MaxSpeedItem extends LineParamItem {
    public MaxSpeedItem() {
        this.displayName = "NameVl_MaxSpeed";
        this.upField = "Upstream Max rate";
        this.downField = "Downstream Max rate";
        this.unit = " Kbps";
    }
}
