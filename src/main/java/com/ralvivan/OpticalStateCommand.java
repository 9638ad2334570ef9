package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 光链路状态
 */

public class OpticalStateCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    /**
     * Sends the same rxread text as LaserRxCommand but reports only link state. The 15000 ms
     * timeout applies, and failures are not wrapped.
     */
    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_OPTICAL_STATE.ordinal());
        command.setName(CommandId.EG_GET_OPTICAL_STATE.toString());
        command.setAttributes(196865);
        command.setTimeout(1000 * 15);
        command.setComposer(this);
        command.setParser(this);
        commandTable.addCmd(command);
    }

    @Override
    public HashMap<String, Object> parseResponse(String s) throws ParseException {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(s)) {
            throw new ParseException("命令没有返回", 0);
        }
        String tmpData = "";
        String[] array = s.split("\r\n");
        if (array.length > 0) {
            for (String tmp : array) {
                // Only the first "dBm" line counts, and without one the map lacks the key.
                if (tmp.contains("dBm")) {
                    tmpData = tmp.replace("=", "");
                    tmpData = tmpData.replace("dBm", "");
                    tmpData = tmpData.trim();
                    // The number is never parsed, so any text without "inf" or "-40", even
                    // non-numeric text, gives "Up".
                    if (tmpData.contains("inf") || tmpData.contains("-40")) {
                        tmpData = "Los";
                    } else {
                        tmpData = "Up";
                    }
                    map.put("key_param_loss_info", tmpData);
                    break;
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "laser power --rxread";
    }

}
