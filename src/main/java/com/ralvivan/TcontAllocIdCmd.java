/*
 * Registers the GPON query for one TCONT's AllocId: compose puts the TCONT index from params into
 * an MDM path, and parseResponse reads the first "Param value" line, returning 0 when no usable
 * number is found.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TcontAllocIdCmd implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 cmdTable) throws Exception {
        if (cmdTable == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_PON_TCONT_ALLOCID.ordinal());
        request.setName(CommandId.G_GET_PON_TCONT_ALLOCID.toString());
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
        int allocId = 0;
        String[] lines = response.split("\r\n");
        for (String line : lines) {
            if (TextUtils.isEmpty(line))
                continue;
            line = line.trim();
            if (!TextUtils.isEmpty(line) && line.contains("Param value")) {
                String value = DeviceUtils.splitValue(line, "=");
                // Empty and non-numeric values both end the loop with allocId still 0, so 0 also
                // means the value could not be read.
                if (TextUtils.isEmpty(value))
                    break;
                value = value.trim();
                if (TextUtils.isEmpty(value) || !HexUtil.isNumeric(value))
                    break;
                allocId = Integer.parseInt(value);
                break;
            }
        }
        // The key is spelled key_param_tcount_allocid, and callers must read it under that name.
        map.put("key_param_tcount_allocid", allocId);
        return map;
    }

    @Override
    public String compose(Map<String, Object> params) {
        if (!params.containsKey("key_param_tcont_num")) {
            throw new RuntimeException("参数不正确");
        }
        // key_param_tcont_num must hold an Integer; for 2 the path becomes ...TCont.2.AllocId,
        // with Locale.ENGLISH keeping the digits ASCII.
        int num = (Integer) params.get("key_param_tcont_num");
        return String.format(Locale.ENGLISH,
                "mdm getpv InternetGatewayDevice.X_ITU_T_ORG.G_984_4.AniManagement.TCont.%d.AllocId", num);
    }

}
