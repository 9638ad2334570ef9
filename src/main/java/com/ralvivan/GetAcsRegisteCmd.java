package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class GetAcsRegisteCmd implements CommandCallback, ResponseParser, CommandCodec {

    /**
     * Unlike the clear and delete commands, no timeout is set on this request.
     */
    @Override
    public void execute(CommandExecutor executor) throws Exception {
        if (executor != null) {
            CommandRequest request = new CommandRequest();
            request.setCommandId(CommandId.EG_GET_ACS_REGISTE.ordinal());
            request.setCommandName(CommandId.EG_GET_ACS_REGISTE.toString());
            request.setFlags(131329);
            request.setCallback((CommandCallback) this);
            request.setParser((ResponseParser) this);
            try {
                executor.addCmd(request);
            } catch (Exception e) {
                throw new Exception(e.toString() + ":" + request.getLabel());
            }
        }
    }

    /**
     * The reply is turned into a registration state by ResponseHelper.parseRegisterState.
     */
    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        return ResponseHelper.parseRegisterState(response);
    }

    /**
     * Fixed command text; the map is ignored.
     */
    @Override
    public String compose(Map<String, Object> map) {
        return "sendcmd 71 othertest tr069test showregist";
    }
}
