/*
 * Sends "setmac 2 2177" and takes the text between "get tag:" and "tag end" in the reply. It
 * decodes that text with ResponseHelper.hexToString and stores the result under key_param_gpon_sn.
 * Without both markers the map comes back empty, and a null or empty reply throws ParseException.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

// GPON：get GPON SN
public class GetSnCommand implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if(executor == null) return;
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_SN.ordinal());
        request.setName(CommandId.G_GET_SN.toString());
        request.setAttributes(66049);
        request.setComposer(this);
        request.setParser(this);

        try {
            executor.addCmd(request);
        } catch(Exception e) {
            throw new Exception(e.toString() + ":"	+ request.getName());
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if(TextUtils.isEmpty(response)) throw new ParseException("命令没有返回", 0);
        // CRLF is deleted here, not replaced by a space as GetSnPrefixCommand does, so text split
        // across lines is joined directly.
        response = response.replace("\r\n", "");
        int startPos = 0, endPos = 0;
        String flag1 = "get tag:", flag2 = "tag end";
        startPos = response.indexOf(flag1);
        endPos = response.indexOf(flag2);
        if(startPos > -1 && endPos> -1) {
            // The slice is not trimmed, so any spaces next to the markers reach hexToString as
            // they are.
            String gpon_sn = response.substring(startPos + flag1.length(), endPos);
            gpon_sn = ResponseHelper.hexToString(gpon_sn);
            params.put("key_param_gpon_sn", gpon_sn);
        }
        return params;
    }

    @Override
    public String compose(Map<String, Object> params) {
        return "setmac 2 2177";
    }

}
