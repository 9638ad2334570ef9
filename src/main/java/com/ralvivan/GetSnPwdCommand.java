/*
 * Sends "setmac 2 2178" and decodes the text between "get tag:" and "tag end" with
 * ResponseHelper.hexToString. The result is stored under key_param_gpon_sn_pwd, and a null or
 * empty reply throws ParseException.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/*
 * GPON
 * get GPON SN Password
 */
public class GetSnPwdCommand  implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if(executor == null) return;
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_SN_PWD.ordinal());
        request.setName(CommandId.G_GET_SN_PWD.toString());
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
        // CRLF is removed outright, as in GetSnCommand, so text split across lines is joined with
        // no gap.
        response = response.replace("\r\n", "");
        int startPos = 0, endPos = 0;
        String flag1 = "get tag:", flag2 = "tag end";
        startPos = response.indexOf(flag1);
        endPos = response.indexOf(flag2);
        if(startPos > -1 && endPos> -1) {
            // The slice is passed on untrimmed. With either marker absent, nothing is stored and
            // the map is returned empty.
            String password = response.substring(startPos + flag1.length(), endPos);
            password = ResponseHelper.hexToString(password);
            params.put("key_param_gpon_sn_pwd", password);
        }
        return params;
    }

    @Override
    public String compose(Map<String, Object> params) {
        return "setmac 2 2178";
    }

}
