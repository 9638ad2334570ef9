/*
 * Registers the GPON command that writes SN prefix, SN and password in one "gponsn" call; compose
 * hex-encodes the prefix and password and joins them in dashed chunks, and the parser hands the
 * raw reply to DeviceUtils.parseSuccessMap.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SetGponSnCmd implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 cmdTable) throws Exception {
        if (cmdTable == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_SET_SN_PREFIX_SN_PWD.ordinal());
        request.setName(CommandId.G_SET_SN_PREFIX_SN_PWD.toString());
        // GPON | CONFIG | SET
        request.setAttributes(66050);
        request.setTimeout(15000);
        request.setComposer(this);
        request.setParser(this);
        try {
            cmdTable.addCmd(request);
        } catch (Exception e) {
            throw new Exception(e.toString() + ":" + request.getName());
        }
    }

    @Override
    public String compose(Map<String, Object> params) {
        String cmd;
        // Only the prefix key is required here; a missing SN is not checked before use.
        if (params == null || !params.containsKey("key_param_gpon_sn_prefix")) {
            throw new RuntimeException("参数为空sn prefix");
        }
        String prefix = (String) params.get("key_param_gpon_sn_prefix");
        String sn = (String) params.get("key_param_gpon_sn");
        String prefixHex = DeviceUtils.encodeHex(prefix);
        if (params.containsKey("key_param_gpon_sn_pwd")) {
            String pwd = (String) params.get("key_param_gpon_sn_pwd");
            // The password must be exactly 10 characters, so "1234567890" passes while an empty or
            // 9-character value throws.
            if (TextUtils.isEmpty(pwd) || pwd.length() != 10) {
                throw new RuntimeException("SN pwd 的位数必须是10位");
            }
            cmd = String.format("gponsn --sn %s --password %s"
                    , DeviceUtils.joinChunks("-", 2, prefixHex, sn)
                    , DeviceUtils.joinChunks("-", 2, DeviceUtils.encodeHex(pwd)));
        } else {
            // Without a password key the fixed placeholder is sent, which GponSnCmd treats as no
            // password when reading back.
            cmd = String.format("gponsn --sn %s --password %s"
                    , DeviceUtils.joinChunks("-", 2, prefixHex, sn)
                    , "20-20-20-20-20-20-20-20-20-20");
        }
        return cmd;
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        // Unlike the OMCI commands, the actual device reply is what gets checked.
        return DeviceUtils.parseSuccessMap(response);
    }

}
