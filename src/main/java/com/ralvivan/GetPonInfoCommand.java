/*
 * Queues a request that sends the fixed "sendcmd 71 pondbg getponinfo", with this object as
 * composer and parser; a null executor queues nothing.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GetPonInfoCommand implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if(executor == null) return;
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.E_GET_PON_INFO.ordinal());
        request.setName(CommandId.E_GET_PON_INFO.toString());
        request.setAttributes(131586);
        // GetGponInfoCommand sends the same text, but this request carries its own id, another
        // attribute word and an explicit timeout of 15000.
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
        return "sendcmd 71 pondbg getponinfo";
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        return null;
    }
}
