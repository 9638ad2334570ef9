/*
 * Queues a request that sends the fixed "sendcmd 71 pondbg  setgemstat 0", using this object as
 * composer and parser. StopGemStatCommand sends the same command with argument 1 instead.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class StartGemStatCommand implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (executor == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_GET_GEMSTAT_START.ordinal());
        request.setName(CommandId.G_GET_GEMSTAT_START.toString());
        // This is the same attribute word as GetGemStatInfoCommand; StopGemStatCommand uses a
        // different one and also sets a timeout.
        request.setAttributes(65793);
        request.setComposer(this);
        request.setParser(this);

        try {
            executor.addCmd(request);
        } catch (Exception e) {
            throw new Exception(e.toString() + ":" + request.getName());
        }
    }

    @Override
    public String compose(Map<String, Object> params) {
        // params is ignored, so a null map is accepted.
        return "sendcmd 71 pondbg  setgemstat 0";
    }

    @Override
    public HashMap<String, Object> parseResponse(String response)
            throws ParseException {
        return null;
    }

}
