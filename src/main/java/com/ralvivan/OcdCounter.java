/*
 * Sets the OCD key names on ErrorCounterBase and labels the row NameVl_OCD. The up value is always
 * "-", so only the down sum is computed.
 */
package com.ralvivan;

class OcdCounter extends ErrorCounterBase {

    public OcdCounter() {
        nameKey = "NameVl_OCD";

        remoteInterleave = "Rmt OCD0";
        remoteFast = "Rmt OCD0";
        remoteMgmt = "RemoteMgmtOCD0";

        farInterleave = "Far OCD Interleave";
        farFast = "Far OCD Fast";
        farMgmt = "RemoteMgmtOCD0";

        localInterleave = "Local OCD0";
        localFast = "Local OCD0";
        localMgmt = "LocalMgmtOCD0";

        nearInterleave = "Near OCD Interleave";
        nearFast = "Near OCD Fast";
        nearMgmt = "LocalMgmtOCD0";
    }

    @Override
    public Object getUpValue() {
        return "-";
    }
}
