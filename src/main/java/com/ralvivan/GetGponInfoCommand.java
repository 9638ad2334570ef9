/*
 * Queues a request whose outgoing text is the fixed "sendcmd 71 pondbg getponinfo", with this
 * object as both composer and parser; a null executor queues nothing.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GetGponInfoCommand  implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if(executor == null) return;
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_PON_INFO.ordinal());
        request.setName(CommandId.G_GET_PON_INFO.toString());
        request.setAttributes(65793);
        request.setComposer(this);
        request.setParser(this);

        try {
            executor.addCmd(request);
        } catch(Exception e) {
            // A failed addCmd is rethrown as a plain Exception carrying the original text and the
            // request name, without the cause.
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
