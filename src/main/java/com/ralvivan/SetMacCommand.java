/*
 * Builds "setmac 1 32769 <mac>" from the value under key_param_epon_mac, the key that
 * GetMacCommand.parseResponse fills. The reply is handed to ResponseHelper.parseResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 *         compose:set mac地址
 */
public class SetMacCommand implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if(executor == null) return;
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.E_SET_MAC.ordinal());
        request.setName(CommandId.E_SET_MAC.toString());
        request.setAttributes(131586);
        request.setTimeout(15000);
        request.setComposer(this);
        request.setParser(this);

        try {
            executor.addCmd(request);
        } catch(Exception e) {
            throw new Exception(e.toString() + ":"	+ request.getName());
        }
    }

    @Override
    public String compose(Map<String, Object> params) {
        String cmd = "";
        // A null map or a missing key throws RuntimeException. A key present with a null value
        // passes this check and is formatted as "null".
        if(params == null || !params.containsKey("key_param_epon_mac")) {
            throw new RuntimeException("参数为空或没有mac地址");
        }
        String mac = (String) params.get("key_param_epon_mac");
        // Example: "00:1A:2B:3C:4D:5E" gives "setmac 1 32769 00:1A:2B:3C:4D:5E". A value that is
        // not a String fails the cast above with ClassCastException.
        String code = String.format("setmac 1 32769 %s",mac);
        cmd = code;
        return cmd;
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        return ResponseHelper.parseResult(response);
    }
}
