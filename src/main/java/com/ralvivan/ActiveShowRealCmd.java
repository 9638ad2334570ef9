/*
 * Command that asks for the partition actually running by sending active showreal. Its reply is
 * parsed like ActiveShowCmd's, but from a Real active: line and into a separate real-partition
 * key, so it never collides with the key ActiveShowCmd fills.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.DeviceInfo.OnuType;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 获取当前设备激活分区
 */
public class ActiveShowRealCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        // A null executor queues nothing and raises no error.
        if (null == executor)
            return;
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.setId(CommandId.EG_GET_ACTIVE_SHOW_REAL.ordinal());
        commandRequest.setName(CommandId.EG_GET_ACTIVE_SHOW_REAL.toString());
        commandRequest.setAttributes(197121);
        commandRequest.setTimeout(15 * 1000);
        commandRequest.setComposer(this);
        commandRequest.setParser(this);
        try {
            executor.addCmd(commandRequest);
        } catch (Exception e) {
            throw new Exception(e.toString() + ":" + commandRequest.getName());
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String result) throws ParseException {
        HashMap<String, Object> returnMap = new HashMap<String, Object>();
        // A null or empty reply throws ParseException at offset 0.
        if (TextUtils.isEmpty(result)) {
            throw new ParseException("命令没有返回", 0);
        }
        // Lines are split on CRLF only, and empty pieces are skipped.
        String[] infoLines = result.split("\r\n");
        for (String info : infoLines) {
            if (TextUtils.isEmpty(info))
                continue;
            // The first line containing Real active: ends the loop whether or not its value is
            // recognised, so an unrecognised value yields an empty map.
            if (info.contains("Real active:")) {
                String value = DeviceUtils.splitValue(info, ":");
                if (!TextUtils.isEmpty(value)) {
                    // GPON is tested before EPON, so a value containing both yields GPON.
                    if (value.contains("GPON"))
                        returnMap.put("key_param_broadcom_real_partition", OnuType.GPON);
                    else if (value.contains("EPON"))
                        returnMap.put("key_param_broadcom_real_partition", OnuType.EPON);
                }
                break;
            }
        }
        return returnMap;
    }

    @Override
    public String compose(Map<String, Object> map) {
        return "active showreal";
    }
}
