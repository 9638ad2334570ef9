/*
 * Transmit power row from the Pwr(dBm) Up and Down keys, in dBm.
 */
package com.ralvivan;

class TxPowerItem extends LineParamItem {
    public TxPowerItem() {
        this.displayName = "NameVl_TxPower";
        this.upField = "Pwr(dBm) Up";
        this.downField = "Pwr(dBm) Down";
        this.unit = "dBm";
    }
}
