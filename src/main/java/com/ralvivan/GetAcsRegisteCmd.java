/*
 * Queues the request that asks the device for its ACS registration status. compose returns a fixed
 * command string, and the reply goes to ResponseHelper.parseRegisterState. No timeout is set on
 * this request, so it keeps the CommandRequest default.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GetAcsRegisteCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (executor != null) {
            CommandRequest request = new CommandRequest();
            request.setId(CommandId.EG_GET_ACS_REGISTE.ordinal());
            request.setName(CommandId.EG_GET_ACS_REGISTE.toString());
            request.setAttributes(131329);
            request.setComposer(this);
            request.setParser(this);
            try {
                executor.addCmd(request);
            } catch (Exception e) {
                throw new Exception(e.toString() + ":" + request.getName());
            }
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        return ResponseHelper.parseRegisterState(response);
    }

    @Override
    public String compose(Map<String, Object> map) {
        // The parameter map is not read; the command text is always the same.
        return "sendcmd 71 othertest tr069test showregist";
    }
}
