/*
 * Queues a request that sends the fixed "sendcmd 71 pondbg  setgemstat 1", with this object as
 * composer and parser. StartGemStatCommand differs in the argument, the id and the attribute word.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class StopGemStatCommand  implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if(executor == null) return;
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_GEMSTAT_STOP.ordinal());
        request.setName(CommandId.G_GET_GEMSTAT_STOP.toString());
        request.setAttributes(65794);
        // Unlike StartGemStatCommand, this request sets an explicit timeout of 15000.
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
        // params is ignored, so callers may pass null.
        return "sendcmd 71 pondbg  setgemstat 1";
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        return null;
    }
}
