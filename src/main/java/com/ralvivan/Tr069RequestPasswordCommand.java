/*
 * Reads the TR-069 connection-request password with an "mdm getpv" query for
 * ManagementServer.ConnectionRequestPassword. execute registers an
 * EG_GET_TR069ACS_CONNECTION_REQUEST_PASSWORD request with this instance as composer and parser,
 * and rethrows registration errors with the command name added. parseResponse returns at most one
 * entry, key_param_tr069_request_pwd, taken from the reply's first "Param value" line.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * TR069远程请求连接密码
 */

public class Tr069RequestPasswordCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_TR069ACS_CONNECTION_REQUEST_PASSWORD.ordinal());
        command.setName(CommandId.EG_GET_TR069ACS_CONNECTION_REQUEST_PASSWORD.toString());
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
        String[] array = s.split("\r\n");
        if (array.length > 0) {
            for (String tmp : array) {
                // Empty lines are skipped. The first line that mentions "Param value" has its
                // value extracted by DeviceUtils.splitValue with "=" as separator, and the loop
                // then breaks, so any later match is ignored. A reply without such a line yields
                // an empty map.
                if (!TextUtils.isEmpty(tmp)) {
                    if (tmp.contains("Param value")) {
                        String pw = DeviceUtils.splitValue(tmp, "=");
                        map.put("key_param_tr069_request_pwd", pw);
                        break;
                    }
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "mdm getpv InternetGatewayDevice.ManagementServer.ConnectionRequestPassword";
    }

}
