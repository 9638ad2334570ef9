/*
 * Sets the NCD key names on ErrorCounterBase. The "Rmt" and "Local" keys are summed in remote
 * counter mode, the Far and Near keys otherwise, and the row is labelled NameVl_NCD.
 */
package com.ralvivan;

class NcdCounter extends ErrorCounterBase {

    public NcdCounter() {
        nameKey = "NameVl_NCD";

        remoteInterleave = "Rmt NCD0";
        remoteFast = "Rmt NCD0";
        remoteMgmt = "RemoteMgmtNCD0";

        farInterleave = "Far NCD Interleave";
        farFast = "Far NCD Fast";
        farMgmt = "RemoteMgmtNCD0";

        localInterleave = "Local NCD0";
        localFast = "Local NCD0";
        localMgmt = "LocalMgmtNCD0";

        nearInterleave = "Near NCD Interleave";
        nearFast = "Near NCD Fast";
        nearMgmt = "LocalMgmtNCD0";
    }

}
