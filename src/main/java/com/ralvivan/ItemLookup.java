/*
 * Wraps a parsed data map and builds KeyName/KeyValue rows from it; buildKeyEntry and
 * buildNamedEntry produce the same map for the same name.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

class ItemLookup {
    String keyName;
    String keyValue;
    public String disabled;
    Map<String, Object> dataMap;
    
    public ItemLookup(final Map<String, Object> dataMap) {
        this.dataMap = dataMap;
        this.keyName = "KeyName";
        this.keyValue = "KeyValue";
        this.disabled = "Disabled";
    }
    
    public HashMap<String, Object> buildKeyEntry(final String k) {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.keyName, k);
        result.put(this.keyValue, this.getValue(k));
        return result;
    }
    
    public HashMap<String, Object> buildNamedEntry(final String k) {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.keyName, k);
        result.put(this.keyValue, this.getValue(k));
        return result;
    }
    
    /**
     * Returns "-" when the map is null or lacks the key, so a missing entry shows as a dash; a key
     * stored with a null value returns null.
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
