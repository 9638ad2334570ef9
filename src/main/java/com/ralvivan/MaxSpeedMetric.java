/*
 * Reports Tx and Rx line capability values from the parsed map.
 */
package com.ralvivan;

class MaxSpeedMetric extends LineMetricBase {

    public MaxSpeedMetric() {
        nameKey = "NameVl_MaxSpeed";
        remoteValueKey = "Tx Line Capability";
        localValueKey = "Rx Line Capability";
    }
}
