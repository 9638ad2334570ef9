/*
 * Reports remote and local SNR margin from the parsed map, with "dB" appended to plain numeric
 * values.
 */
package com.ralvivan;

class SnrMarginMetric extends LineMetricBase {

    public SnrMarginMetric() {
        nameKey = "NameVl_SnrMargin";
        remoteValueKey = "Remote SNR Margin(dB)";
        localValueKey = "Local SNR Margin(dB)";
        unit = "dB";
    }

}
