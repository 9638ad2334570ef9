/*
 * Registers the GPON query for the total TCONT count, read from the fixed AniG.1 path;
 * parseResponse takes the first "Param value" line and stores its number under
 * key_param_tcont_count.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class TcontCountCmd implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 cmdTable) throws Exception {
        if (cmdTable == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_PON_TCONT_COUNT.ordinal());
        request.setName(CommandId.G_GET_PON_TCONT_COUNT.toString());
        // GPON | GET
        request.setAttributes(65537);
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
        // Stays 0 when no line matches or the value is empty or not numeric, so a failed read also
        // returns a count of 0.
        int tcont_count = 0;
        String[] lines = response.split("\r\n");
        for (String line : lines) {
            if (TextUtils.isEmpty(line))
                continue;
            line = line.trim();
            if (!TextUtils.isEmpty(line) && line.contains("Param value")) {
                String value = DeviceUtils.splitValue(line, "=");
                if (TextUtils.isEmpty(value))
                    break;
                value = value.trim();
                if (TextUtils.isEmpty(value) || !HexUtil.isNumeric(value))
                    break;
                tcont_count = Integer.parseInt(value);
                break;
            }
        }
        map.put("key_param_tcont_count", tcont_count);
        return map;
    }

    @Override
    public String compose(Map<String, Object> params) {
        // compose ignores params, so the same command is sent on every call.
        return "mdm getpv InternetGatewayDevice.X_ITU_T_ORG.G_984_4.AniManagement.AniG.1.TotalTcontNumber";
    }

}
