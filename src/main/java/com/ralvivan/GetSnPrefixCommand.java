/*
 * Sends "setmac 2 2176" and cuts the text between "get tag:" and "tag end" out of the reply. It
 * trims that text, decodes it with ResponseHelper.hexToString and stores the result under
 * key_param_gpon_sn_prefix. Every stage, from the raw reply to the decoded prefix, is logged under
 * the tag below.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.LogUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/*
 * GPON
 * ASK GPON SN Prefix
 */
public class GetSnPrefixCommand  implements CommandCallback, ResponseParser, CommandCodec {

    private static final String tag = "gd";

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if(executor == null) return;
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_SN_PREFIX.ordinal());
        request.setName(CommandId.G_GET_SN_PREFIX.toString());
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
        LogUtil.log(tag, response);
        int startPos = 0, endPos = 0;
        // CRLF becomes a space, so bytes on separate lines stay apart; GetSnCommand and
        // GetSnPwdCommand delete it instead.
        response = response.replace("\r\n", " ");
        String flag1 = "get tag:", flag2 = "tag end";
        startPos = response.indexOf(flag1);
        endPos = response.indexOf(flag2);
        // If either marker is missing, the map is returned empty. If "tag end" comes before the
        // end of "get tag:", substring throws StringIndexOutOfBoundsException.
        if(startPos > -1 && endPos> -1) {
        	LogUtil.log(tag, response);
            String snPrefix = response.substring(startPos + flag1.length(), endPos);
            LogUtil.log(tag,"pos1:" + startPos+ ",pos2:"+ endPos);
            LogUtil.log(tag, snPrefix);
            // Trimming drops the spaces left beside the markers, including those made from CRLF,
            // before decoding.
            snPrefix = snPrefix.trim();
            LogUtil.log(tag, "before decode:" + snPrefix);
            snPrefix = ResponseHelper.hexToString(snPrefix);
            LogUtil.log(tag, "SN Prefix:" + snPrefix);
            params.put("key_param_gpon_sn_prefix", snPrefix);
        }
        return params;
    }

    @Override
    public String compose(Map<String, Object> params) {
        return "setmac 2 2176";
    }

}
