/*
 * Command that asks which partition is selected. It queues itself as composer and parser with a
 * 15-second timeout and sends active show. parseResponse reads the reply into a map with at most
 * one entry, the partition type.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.DeviceInfo.OnuType;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 获取当前激活分区
 */
public class ActiveShowCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        // A null executor queues nothing and raises no error.
        if (null == executor)
            return;
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.setId(CommandId.EG_GET_ACTIVE_SHOW.ordinal());
        commandRequest.setName(CommandId.EG_GET_ACTIVE_SHOW.toString());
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
        // A null or empty reply throws ParseException at offset 0 instead of returning an empty
        // map.
        if (TextUtils.isEmpty(result)) {
            throw new ParseException("命令没有返回", 0);
        }
        String[] infoLines = result.split("\r\n");
        for (String info : infoLines) {
            if (TextUtils.isEmpty(info))
                continue;
            // The match is case-sensitive, so a line containing Real active: does not match. Only
            // the first matching line is read: the loop breaks after it even when its value names
            // neither type, and the map is then left empty.
            if (info.contains("Active:")) {
                String value = DeviceUtils.splitValue(info, ":");
                if (!TextUtils.isEmpty(value)) {
                    // GPON is tested before EPON, so a value containing both yields GPON.
                    if (value.contains("GPON"))
                        returnMap.put("key_param_broadcom_partition", OnuType.GPON);
                    else if (value.contains("EPON"))
                        returnMap.put("key_param_broadcom_partition", OnuType.EPON);
                }
                break;
            }
        }
        return returnMap;
    }

    @Override
    public String compose(Map<String, Object> map) {
        return "active show";
    }
}
