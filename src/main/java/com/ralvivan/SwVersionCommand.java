/*
 * Reads the software version, build timestamp and hardware version with "swversion". execute
 * registers an EG_GET_DEV_INFO request with this object as composer and parser, and names the
 * command in any registration failure. parseResponse logs the raw reply, then scans it line by
 * line for three labels and stores the values that DeviceUtils.splitValue extracts under the
 * dev_info keys.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备软件版本
 */

public class SwVersionCommand implements CommandComposer, ResponseParser, CommandTableRunner {
    /**
     * Tag under which the raw swversion reply is written with DebugLog.e.
     */
    private static final String TAG = "be";

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_DEV_INFO.ordinal());
        command.setName(CommandId.EG_GET_DEV_INFO.toString());
        command.setAttributes(196865);
        command.setComposer(this);
        command.setParser(this);
        try {
            commandTable.addCmd(command);
        } catch (Exception e) {
            throw new Exception(e.toString() + ":" + command.getName());
        }

    }

    @Override
    public HashMap<String, Object> parseResponse(String result) throws ParseException {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(result)) {
            throw new ParseException("命令没有返回", 0);

        }
        // Logging happens only after the empty check, so an empty reply throws ParseException
        // without any log entry.
        DebugLog.e(TAG, result);
        String arrays[] = result.split("\r\n");
        if (arrays.length > 0) {
            // No break is taken: a label repeated on later lines overwrites the earlier value, and
            // a label that never appears leaves its key absent.
            for (String tmp : arrays) {
                if (tmp.contains("Customer Version")) {
                    String version = DeviceUtils.splitValue(tmp, ":");
                    map.put("key_param_dev_info_software_version", version);
                } else if (tmp.contains("Build Timestamp")) {
                    // The whole line is split on ":", and splitValue's result is kept as the
                    // extended software version.
                    String timeStamp = DeviceUtils.splitValue(tmp, ":");
                    map.put("key_param_dev_info_software_ver_extent", timeStamp);
                } else if (tmp.contains("Hardware Version")) {
                    String hardVersion = DeviceUtils.splitValue(tmp, ":");
                    map.put("key_param_dev_info_hardware_version", hardVersion);
                }
            }
        }
        return map;

    }

    @Override
    public String compose(Map<String, Object> input) {
        return "swversion";
    }

}
