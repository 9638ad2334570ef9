/*
 * Holds one set of channel rates read from a parsed data map and turns them into rows keyed
 * phy_name, phy_up and phy_down. loadChannel must run first: it picks the interleaved or fast pair
 * from the Channel value and fills all four rate fields. buildFastRateData and
 * buildInterleavedRateData then read those fields; before any load the fields are null.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

class ChannelRateInfo {
    String interleavedDown;
    String interleavedUp;
    String fastDown;
    String fastUp;
    Map<String, Object> dataMap;
    String interleavedRateName = "NameVl_InterleavedRate";
    String fastChannelRateName = "NameVl_FastChannelRate";
    String phyUpKey = "phy_up";
    String phyDownKey = "phy_down";
    String phyNameKey = "phy_name";

    public void loadChannel(final Map<String, Object> dataMap) {
        this.dataMap = dataMap;
        this.resetRates();
        final String channel = (String) this.getValue("Channel");
        // Only "INTR" or "INTERLEAVED" select the interleaved path. Any other value, including the
        // "0" returned for a missing Channel key, is treated as fast.
        if (channel.equals("INTR") || channel.equals("INTERLEAVED")) {
            this.parseInterleavedRates();
        } else {
            this.parseFastRates();
        }
    }

    public void resetRates() {
        this.interleavedUp = "0";
        this.interleavedDown = "0";
        this.fastUp = "0";
        this.fastDown = "0";
    }

    /**
     * Gives a zero row for the fast channel whatever rates are loaded; buildInterleavedMap does
     * the same for the interleaved channel.
     */
    public HashMap<String, Object> buildFastChannelMap() {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.phyNameKey, this.fastChannelRateName);
        result.put(this.phyUpKey, "0");
        result.put(this.phyDownKey, "0");
        return result;
    }

    public HashMap<String, Object> buildInterleavedMap() {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.phyNameKey, this.interleavedRateName);
        result.put(this.phyUpKey, "0");
        result.put(this.phyDownKey, "0");
        return result;
    }

    public HashMap<String, Object> buildFastRateData() {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.phyNameKey, this.fastChannelRateName);
        result.put(this.phyUpKey, this.fastUp);
        result.put(this.phyDownKey, this.fastDown);
        return result;
    }

    public HashMap<String, Object> buildInterleavedRateData() {
        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(this.phyNameKey, this.interleavedRateName);
        result.put(this.phyUpKey, this.interleavedUp);
        result.put(this.phyDownKey, this.interleavedDown);
        return result;
    }

    /**
     * The chosen pair comes from the Upstream and Downstream rate keys, or "0" when absent, and
     * the other channel is set to "0 Kbps". parseFastRates mirrors this.
     */
    protected void parseInterleavedRates() {
        this.interleavedUp = (String) this.getValue("Upstream rate");
        this.interleavedDown = (String) this.getValue("Downstream rate");
        this.fastUp = "0 Kbps";
        this.fastDown = "0 Kbps";
    }

    protected void parseFastRates() {
        this.fastUp = (String) this.getValue("Upstream rate");
        this.fastDown = (String) this.getValue("Downstream rate");
        this.interleavedUp = "0 Kbps";
        this.interleavedDown = "0 Kbps";
    }

    /**
     * Returns "0" for a missing key or a null map. Callers cast the result to String, so a
     * non-string value there throws ClassCastException.
     */
    public Object getValue(final String valueName) {
        if (this.dataMap != null) {
            if (this.dataMap.containsKey(valueName)) {
                return this.dataMap.get(valueName);
            }
            return "0";
        } else {
            return "0";
        }
    }
}
