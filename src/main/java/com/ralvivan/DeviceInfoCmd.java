/*
 * Result handler that copies version strings from a parsed reply into the shared DeviceInfo
 * instance.
 */
package com.ralvivan;

import java.util.Map;

public class DeviceInfoCmd extends ResultHandler {

    public DeviceInfoCmd(EventListener paramEventListener,
                         CommandRequest paramCommandRequest) {
        super(paramEventListener, paramCommandRequest);
    }

    @Override
    protected void handleResult(Map<String, Object> paramMap) {
        // Only the software version key is checked. The extension and hardware values are read
        // regardless and written as null when absent, replacing any earlier values. A map without
        // the software key changes nothing.
        if (paramMap.containsKey("key_param_dev_info_software_version")) {
            String sysVersion = (String) paramMap
                    .get("key_param_dev_info_software_version");
            String extVersion = (String) paramMap
                    .get("key_param_dev_info_software_ver_extent");
            String hardVersion = (String) paramMap
                    .get("key_param_dev_info_hardware_version");
            //设置静态变量
            DeviceInfo info = DeviceInfo.getInstance();
            info.setSysVersion(sysVersion);
            info.setSysExtVersion(extVersion);
            info.setHardVersion(hardVersion);
        }
    }

}
