/*
 * Command that deletes one WAN connection by instance name. It sends ctwan delete followed by the
 * name taken from the parameter map, and the reply goes through DeviceUtils.parseSuccessMap.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class DelWanInstanceCmd implements CommandCallback, ResponseParser, CommandCodec {
    private static final String TAG = "at";

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        // A null executor queues nothing and raises no error.
        if (null == executor)
            return;
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.setId(CommandId.EG_DEL_WAN_INSTANCE.ordinal());
        commandRequest.setName(CommandId.EG_DEL_WAN_INSTANCE.toString());
        commandRequest.setAttributes(197122);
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
    public String compose(Map<String, Object> onuCmdParamMap) {
        // A null map or a missing name is logged and then thrown as a RuntimeException, so nothing
        // is sent.
        if (null == onuCmdParamMap
                || !onuCmdParamMap.containsKey("key_param_wan_instance_name")) {
            DebugLog.error(TAG, "没有找到设置的网络连接参数值");
            throw new RuntimeException("没有找到设置的网络连接参数值");
        }
        String instanceName = (String) onuCmdParamMap
                .get("key_param_wan_instance_name");
        // A key that is present but holds null is not caught above and formats as ctwan delete
        // null. A name containing spaces is sent unquoted.
        return String.format("ctwan delete %s", instanceName);
    }

    @Override
    public HashMap<String, Object> parseResponse(String result) throws ParseException {
        return DeviceUtils.parseSuccessMap(result);
    }
}
