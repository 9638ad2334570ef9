/*
 * Sets the FEC key names on ErrorCounterBase. The "Rmt" and "Local" keys are summed in remote
 * counter mode, the Far and Near keys otherwise, and the row is labelled NameVl_FEC.
 */
package com.ralvivan;

class FecCounter extends ErrorCounterBase {

    public FecCounter() {
        nameKey = "NameVl_FEC";

        remoteInterleave = "Rmt FEC0";
        remoteFast = "Rmt FEC0";
        remoteMgmt = "RemoteMgmtFEC0";

        farInterleave = "Far FEC Interleave";
        farFast = "Far FEC Fast";
        farMgmt = "RemoteMgmtFEC0";

        localInterleave = "Local FEC0";
        localFast = "Local FEC0";
        localMgmt = "LocalMgmtFEC0";

        nearInterleave = "Near FEC Interleave";
        nearFast = "Near FEC Fast";
        nearMgmt = "LocalMgmtFEC0";
    }

}
