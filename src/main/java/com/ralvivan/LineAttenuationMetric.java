/*
 * Reports remote and local line attenuation from the parsed map, with "dB" appended to plain
 * numeric values.
 */
package com.ralvivan;

class LineAttenuationMetric extends LineMetricBase {

    public LineAttenuationMetric() {
        nameKey = "NameVl_LineAttn";
        remoteValueKey = "Remote Line Atten(dB)";
        localValueKey = "Local Line Atten(dB)";
        unit = "dB";
    }

}
