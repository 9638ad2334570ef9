/*
 * Queues a request for the CommandId.E_CLR_PON_MAC_STAT command on the given CommandExecutor. The
 * same object is registered as both the composer and the parser of that request.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ClearPonMacStatCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        // A null executor is ignored without an error, so no request is queued.
        if (executor != null) {
            CommandRequest request = new CommandRequest();
            request.setId(CommandId.E_CLR_PON_MAC_STAT.ordinal());
            request.setName(CommandId.E_CLR_PON_MAC_STAT.toString());
            request.setAttributes(131330);
            request.setTimeout(15000);
            request.setComposer(this);
            request.setParser(this);
            try {
                executor.addCmd(request);
            } catch (Exception e) {
                // Rethrowing as a plain Exception adds the request name to the message, so the
                // caller can tell which command failed to queue.
                throw new Exception(e.toString() + ":" + request.getName());
            }
        }
    }

    @Override
    public String compose(Map<String, Object> map) {
        return null;
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        return null;
    }
}
