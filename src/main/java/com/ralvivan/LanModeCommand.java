/*
 * Queries the device's network mode with the fixed text "testmode" and maps the reply to a
 * DeviceConfigs.LanMode value. execute builds a CommandRequest keyed by EG_GET_LANMODE and sets
 * this same object as both its composer and its parser before adding it to the table. compose
 * supplies the text to send, and parseResponse turns the reply into a one-entry map.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取网络模式
 */

public class LanModeCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        // A null table is ignored silently: nothing is built and no exception is thrown.
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_LANMODE.ordinal());
        command.setName(CommandId.EG_GET_LANMODE.toString());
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
    public HashMap<String, Object> parseResponse(String s) throws ParseException {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(s)) {
            throw new ParseException("命令没有返回", 0);
        }
        String[] array = s.split("\r\n");
        if (array.length > 0) {
            for (String tmp : array) {
                // The first line containing a "0" or a "1" decides the mode, and "0" is tested
                // first. A line such as "10" therefore yields INTERNET. If no line has either
                // digit, the map comes back empty.
                if (tmp.contains("0")) {
                    map.put("key_param_lan_mode", DeviceConfigs.LanMode.INTERNET);
                    break;
                } else if (tmp.contains("1")) {
                    map.put("key_param_lan_mode", DeviceConfigs.LanMode.IPTV);
                    break;
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> input) {
        return "testmode";
    }
}
