/*
 * Queues the device-info query and parses its reply, which is CRLF-separated "name:value" lines.
 * The map it returns holds the model name, manufacturer OUI, software version and version
 * extension. The two version keys are the ones DevInfoHandler reads to fill DeviceInfo.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GetDevInfoCmd implements CommandCallback, ResponseParser, CommandCodec {
    private static final String TAG = "dv";

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (executor != null) {
            CommandRequest request = new CommandRequest();
            request.setId(CommandId.EG_GET_DEV_INFO.ordinal());
            request.setName(CommandId.EG_GET_DEV_INFO.toString());
            request.setAttributes(196865);
            request.setComposer(this);
            request.setParser(this);
            try {
                executor.addCmd(request);
            } catch (Exception e) {
                throw new Exception(e.toString() + ":" + request.getName());
            }
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // A null or empty reply is reported as a ParseException at offset 0 rather than returned
        // as an empty map.
        if (TextUtils.isEmpty(response)) {
            throw new ParseException("命令没有返回", 0);
        }
        DebugLog.e(TAG, response);
        String[] lines = response.split("\r\n");
        if (lines.length > 0) {
            int length = lines.length;
            for (int i = 0; i < length; i++) {
                // Only the text between the first and second colon is kept, and it is not trimmed.
                // For example, "SoftwareVersion: V1.0.10" stores " V1.0.10" with the leading
                // space, and a value that itself contains a colon is cut at that colon.
                String[] keyVal = lines[i].split(":");
                if (keyVal.length > 1) {
                    // Names are matched with contains, and lines with any other name or no colon
                    // are ignored. A field missing from the reply leaves its key absent, and a
                    // repeated name overwrites the earlier value.
                    if (keyVal[0].contains("ModelName")) {
                        hashMap.put("key_param_dev_info_model_name", keyVal[1]);
                    } else if (keyVal[0].contains("ManufacturerOUI")) {
                        hashMap.put("key_param_dev_info_manufacture_oui", keyVal[1]);
                    } else if (keyVal[0].contains("SoftwareVersion")) {
                        hashMap.put("key_param_dev_info_software_version", keyVal[1]);
                    } else if (keyVal[0].contains("SoftwareVerExtent")) {
                        hashMap.put("key_param_dev_info_software_ver_extent", keyVal[1]);
                    }
                }
            }
        }
        return hashMap;
    }

    @Override
    public String compose(Map<String, Object> map) {
        return "sendcmd 71 pondbg getdevinfo";
    }
}
