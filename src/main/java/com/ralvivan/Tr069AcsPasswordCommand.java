/*
 * Reads the TR-069 ACS password with an "mdm getpv" query for
 * InternetGatewayDevice.ManagementServer.Password. execute registers an EG_GET_TR069ACS_PASSWORD
 * request with this object as composer and parser, and adds the command name to any registration
 * error. parseResponse returns at most one entry, key_param_tr069_acs_pwd, taken from the reply's
 * "Param value" line.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 进入TR069远程管理平台密码
 */

public class Tr069AcsPasswordCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_TR069ACS_PASSWORD.ordinal());
        command.setName(CommandId.EG_GET_TR069ACS_PASSWORD.toString());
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
                // Empty lines are skipped. The first line containing "Param value" is split on "="
                // by DeviceUtils.splitValue and the loop stops, so any later match is ignored.
                // With no match, an empty map is returned.
                if (!TextUtils.isEmpty(tmp)) {
                    if (tmp.contains("Param value")) {
                        String pwd = DeviceUtils.splitValue(tmp, "=");
                        map.put("key_param_tr069_acs_pwd", pwd);
                        break;
                    }
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "mdm getpv InternetGatewayDevice.ManagementServer.Password";
    }

}
