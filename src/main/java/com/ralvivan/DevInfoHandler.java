/*
 * Copies the parsed software version and its extension into the DeviceInfo singleton. It then sets
 * the carrier type from the tail of the version string, which runs from its last dot to the end.
 */
package com.ralvivan;

import java.util.Map;

public class DevInfoHandler extends ResultHandler {

    public DevInfoHandler(EventListener eventListener, CommandRequest commandRequest) {
        super(eventListener, commandRequest);
    }

    @Override
    protected void handleResult(Map<String, Object> map) {
        // Without the software version key, nothing in DeviceInfo is touched, not even the
        // extension version.
        if (map.containsKey("key_param_dev_info_software_version")) {
            String sysVersion = (String) map.get("key_param_dev_info_software_version");
            String extentVersion = (String) map.get("key_param_dev_info_software_ver_extent");
            DeviceInfo.getInstance().setSysVersion(sysVersion);
            DeviceInfo.getInstance().setSysExtVersion(extentVersion);
            // Only the text from the last dot onward is tested, and the tests run in the order
            // .10, .40, .60, .20. For example, "V1.2.40" gives ".40" and so CUCC, while a tail
            // such as ".99" gives UNKNOWN.
            int index = sysVersion.lastIndexOf(".");
            // A version with no dot at all leaves the operator unchanged instead of setting it to
            // UNKNOWN.
            if (index > -1) {
                String subVersion = sysVersion.substring(index);
                if (subVersion.contains(".10")) {
                    DeviceInfo.getInstance().setOperator(DeviceInfo.CarrierType.CTCC);
                } else if (subVersion.contains(".40")) {
                    DeviceInfo.getInstance().setOperator(DeviceInfo.CarrierType.CUCC);
                } else if (subVersion.contains(".60")) {
                    DeviceInfo.getInstance().setOperator(DeviceInfo.CarrierType.CMCC);
                } else if (subVersion.contains(".20")) {
                    DeviceInfo.getInstance().setOperator(DeviceInfo.CarrierType.SFU);
                } else {
                    DeviceInfo.getInstance().setOperator(DeviceInfo.CarrierType.UNKNOWN);
                }
            }
        }
    }
}
