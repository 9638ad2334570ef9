/*
 * Sets the HEC key names on ErrorCounterBase. The "Rmt" and "Local" keys are summed in remote
 * counter mode, the Far and Near keys otherwise, and the row is labelled NameVl_HEC.
 */
package com.ralvivan;

class HecCounter extends ErrorCounterBase {

    public HecCounter() {
        nameKey = "NameVl_HEC";

        remoteInterleave = "Rmt HEC0";
        remoteFast = "Rmt HEC0";
        remoteMgmt = "RemoteMgmtHEC0";

        farInterleave = "Far HEC Interleave";
        farFast = "Far HEC Fast";
        farMgmt = "RemoteMgmtHEC0";

        localInterleave = "Local HEC0";
        localFast = "Local HEC0";
        localMgmt = "LocalMgmtHEC0";

        nearInterleave = "Near HEC Interleave";
        nearFast = "Near HEC Fast";
        nearMgmt = "LocalMgmtHEC0";
    }

}
