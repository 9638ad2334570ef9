/*
 * Builds and queues the request that deletes a WAN instance by name. compose turns the name in the
 * parameter map into a shell command line. parseResponse hands the reply to
 * ResponseHelper.parseResult. Nothing is queued unless execute gets a non-null executor.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class DelWanInstanceCmd2 implements CommandCallback, ResponseParser, CommandCodec {
    private static final String TAG = "dt";

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (executor != null) {
            CommandRequest request = new CommandRequest();
            request.setId(CommandId.EG_DEL_WAN_INSTANCE.ordinal());
            request.setName(CommandId.EG_DEL_WAN_INSTANCE.toString());
            request.setAttributes(197122);
            request.setTimeout(15000);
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
    public String compose(Map<String, Object> map) {
        // A null map or a missing name key is logged and then thrown as a RuntimeException, so no
        // command text is produced.
        if (map == null || !map.containsKey("key_param_wan_instance_name")) {
            DebugLog.log(TAG, "没有找到设置的网络连接参数值");
            throw new RuntimeException("没有找到设置的网络连接参数值");
        }
        // For the name "wan1" this returns "sendcmd 71 wancdbg deltestwan wan1". A value that is
        // not a String fails here with a ClassCastException.
        return String.format("sendcmd 71 wancdbg deltestwan %s", ((String) map.get("key_param_wan_instance_name")));
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        return ResponseHelper.parseResult(response);
    }
}
