/*
 * Sets the CRC key names on ErrorCounterBase. The "Rmt" and "Local" keys are summed when the
 * shared remote counter flag is set, the Far and Near keys otherwise, and the row is labelled
 * NameVl_CRC.
 */
package com.ralvivan;

class CrcCounter extends ErrorCounterBase {

    public CrcCounter() {
        nameKey = "NameVl_CRC";

        remoteInterleave = "Rmt CRC0";
        remoteFast = "Rmt CRC0";
        remoteMgmt = "RemoteMgmtCRC0";

        farInterleave = "Far CRC Interleave";
        farFast = "Far CRC Fast";
        farMgmt = "RemoteMgmtCRC0";

        localInterleave = "Local CRC0";
        localFast = "Local CRC0";
        localMgmt = "LocalMgmtCRC0";

        nearInterleave = "Near CRC Interleave";
        nearFast = "Near CRC Fast";
        nearMgmt = "LocalMgmtCRC0";
    }

}
