/*
 * Registers and handles the GPON SN query: compose always sends "gponsn show", and parseResponse
 * pulls the SN prefix, SN and password out of the reply lines into a map. Keys are set only when
 * their line is found and valid, so callers can get an empty map.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GponSnCmd implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 cmdTable) throws Exception {
        if (cmdTable == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_SN_PREFIX_SN_PWD.ordinal());
        request.setName(CommandId.G_GET_SN_PREFIX_SN_PWD.toString());
        // GPON | CONFIG | GET
        request.setAttributes(66049);
        request.setComposer(this);
        request.setParser(this);
        try {
            cmdTable.addCmd(request);
        } catch (Exception e) {
            throw new Exception(e.toString() + ":" + request.getName());
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (TextUtils.isEmpty(response)) {
            throw new ParseException("命令没有返回", 0);
        }
        String[] lines = response.split("\r\n");
        for (String line : lines) {
            if (line.contains("GPON SN")) {
                String value = DeviceUtils.splitValue(line, ":");
                if (!TextUtils.isEmpty(value)) {
                    value = value.replace("-", "");
                    // 前8位为前缀的十六进制, 后8位为SN
                    if (value.length() == 16) {
                        map.put("key_param_gpon_sn_prefix", DeviceUtils.decodeHex(value.substring(0, 8)));
                        map.put("key_param_gpon_sn", value.substring(8));
                    }
                }

            } else if (line.contains("GPON Password")) {
                String value = DeviceUtils.splitValue(line, ":");
                // A password equal to the placeholder that SetGponSnCmd sends when no password is
                // given is skipped, so the key stays absent.
                if (!"20-20-20-20-20-20-20-20-20-20".equals(value)) {
                    map.put("key_param_gpon_sn_pwd", DeviceUtils.decodeHex(value.replace("-", "")));
                }
            }
        }
        return map;
    }

    @Override
    public String compose(Map<String, Object> params) {
        return "gponsn show";
    }

}
