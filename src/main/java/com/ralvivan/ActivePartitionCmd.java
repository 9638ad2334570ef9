/*
 * Command that switches the device's active partition between GPON and EPON. execute queues a
 * CommandRequest that names this object as both composer and parser. compose builds the command
 * line from the partition type in the parameter map, and parseResponse turns the reply into a
 * result map through DeviceUtils.parseSuccessMap.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo.OnuType;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 激活分区
 */
public class ActivePartitionCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        // A null executor queues nothing and raises no error.
        if (null == executor)
            return;
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.setId(CommandId.EG_ACTIVE_PARTITION.ordinal());
        commandRequest.setName(CommandId.EG_ACTIVE_PARTITION.toString());
        commandRequest.setAttributes(197122);
        // 15 * 1000 gives a 15-second timeout in milliseconds.
        commandRequest.setTimeout(15 * 1000);
        commandRequest.setComposer(this);
        commandRequest.setParser(this);
        try {
            executor.addCmd(commandRequest);
        } catch (Exception e) {
            // Only e.toString() is kept in the new message, with the command name appended; the
            // original exception is not attached as the cause.
            throw new Exception(e.toString() + ":" + commandRequest.getName());
        }
    }

    @Override
    public String compose(Map<String, Object> onuCmdParamMap) {
        // A null map or a missing partition key stops composition with a RuntimeException, so no
        // command text is produced.
        if (onuCmdParamMap == null || !onuCmdParamMap.containsKey("key_param_broadcom_partition")) {
            throw new RuntimeException("没有分区信息");
        }
        OnuType type = (OnuType) onuCmdParamMap.get("key_param_broadcom_partition");
        // Any OnuType other than GPON or EPON falls out of the switch and reaches the same
        // exception. A null value under the key throws NullPointerException at the switch.
        switch (type) {
            case GPON:
                return "active gpon";
            case EPON:
                return "active epon";
        }
        throw new RuntimeException("没有分区信息");
    }

    @Override
    public HashMap<String, Object> parseResponse(String result) throws ParseException {
        return DeviceUtils.parseSuccessMap(result);
    }
}
