/*
 * Reads the TR-069 ACS URL with an "mdm getpv" query for
 * InternetGatewayDevice.ManagementServer.URL. execute registers an EG_GET_TR069ACS_URL request
 * with this instance as composer and parser, rethrowing registration errors with the command name
 * appended. parseResponse yields at most one entry, key_param_tr069_acs_url.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * TR069远程管理平台URL获取
 */

public class Tr069AcsUrlCommand implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 commandTable) throws Exception {
        if (commandTable == null) {
            return;
        }
        CommandRequest command = new CommandRequest();
        command.setId(CommandId.EG_GET_TR069ACS_URL.ordinal());
        command.setName(CommandId.EG_GET_TR069ACS_URL.toString());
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
                if (!TextUtils.isEmpty(tmp)) {
                    // Only the first non-empty line mentioning "Param value" counts. Its
                    // "="-separated value is extracted by DeviceUtils.splitValue, and the loop
                    // then breaks. A reply without such a line leaves the map empty.
                    if (tmp.contains("Param value")) {
                        String url = DeviceUtils.splitValue(tmp, "=");
                        map.put("key_param_tr069_acs_url", url);
                        break;
                    }
                }
            }
        }
        return map;

    }

    @Override
    public String compose(Map<String, Object> stringObjectMap) {
        return "mdm getpv InternetGatewayDevice.ManagementServer.URL";
    }

}
