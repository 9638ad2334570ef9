/*
 * Builds the band status table rows. Each row maps the name, BandAttenuation, BandSNR and TxPower
 * keys to strings. The values either come from the caller or are filled with a placeholder.
 * getValue reads raw fields from the map given at construction.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

class BandRowBuilder {
    String nameKey;
    String bandAttenuationKey;
    String bandSnrKey;
    String txPowerKey;
    public String defaultValue;
    Map<String, Object> dataMap;
    
    public BandRowBuilder(final Map<String, Object> dataMap) {
        this.nameKey = "name";
        this.bandAttenuationKey = "BandAttenuation";
        this.bandSnrKey = "BandSNR";
        this.txPowerKey = "TxPower";
        this.defaultValue = "-";
        this.dataMap = dataMap;
    }
    
    public HashMap<String, Object> buildRow(final String name, final String attn, final String snr, final String power) {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.nameKey, name);
        result.put(this.bandAttenuationKey, attn);
        result.put(this.bandSnrKey, snr);
        result.put(this.txPowerKey, power);
        return result;
    }
    
    /**
     * Fills the three value columns with defaultValue. Changing that public field changes
     * placeholder rows, but not the fallback of getValue, which is written as a literal.
     */
    public HashMap<String, Object> buildEmptyRow(final String name) {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.nameKey, name);
        result.put(this.bandAttenuationKey, this.defaultValue);
        result.put(this.bandSnrKey, this.defaultValue);
        result.put(this.txPowerKey, this.defaultValue);
        return result;
    }
    
    /**
     * Falls back to "-" when the map is null or lacks the key; a key stored with a null value
     * returns null.
     */
    public Object getValue(final String valueName) {
        if (this.dataMap != null) {
            if (this.dataMap.containsKey(valueName)) {
                return this.dataMap.get(valueName);
            }
            return "-";
        }
        else {
            return "-";
        }
    }
}
