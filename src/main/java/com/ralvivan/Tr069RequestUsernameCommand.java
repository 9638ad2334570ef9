/*
 * Reads the TR-069 connection-request user name with an "mdm getpv" query for
 * ManagementServer.ConnectionRequestUsername. execute registers an
 * EG_GET_TR069ACS_CONNECTION_REQUEST_USERNAME request that this object both composes and parses,
 * and reports registration failures together with the command name. parseResponse returns at most
 * one entry, key_param_tr069_request_user.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Tr069远程请求连接用户名
 */

public class Tr069RequestUsernameCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_TR069ACS_CONNECTION_REQUEST_USERNAME.ordinal());
        command.setName(CommandId.EG_GET_TR069ACS_CONNECTION_REQUEST_USERNAME.toString());
        command.setAttributes(197121);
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
        String arrays[] = s.split("\r\n");
        if (arrays.length > 0) {
            for (String tmp : arrays) {
                // Blank lines are ignored. The first "Param value" line is split on "=" by
                // DeviceUtils.splitValue and ends the scan, so a later duplicate cannot overwrite
                // it. With no such line, the map stays empty.
                if (!TextUtils.isEmpty(tmp)) {
                    if (tmp.contains("Param value")) {
                        String name = DeviceUtils.splitValue(tmp, "=");
                        map.put("key_param_tr069_request_user", name);
                        break;
                    }
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "mdm getpv InternetGatewayDevice.ManagementServer.ConnectionRequestUsername";
    }
}
