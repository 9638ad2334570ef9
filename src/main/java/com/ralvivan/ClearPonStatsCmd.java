/*
 * Command that resets the PON counters by sending ctwan resetstats. compose ignores its parameter
 * map, and the reply goes through DeviceUtils.parseSuccessMap.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ClearPonStatsCmd implements CommandCallback, ResponseParser, CommandCodec {

    @Override
    public void execute(CommandExecutor executor) throws Exception {
        // A null executor queues nothing and raises no error.
        if (null == executor)
            return;
        CommandRequest commandRequest = new CommandRequest();
        commandRequest.setId(CommandId.EG_CLR_PON_STAT.ordinal());
        commandRequest.setName(CommandId.EG_CLR_PON_STAT.toString());
        commandRequest.setAttributes(131330);
        commandRequest.setTimeout(15 * 1000);
        commandRequest.setComposer(this);
        commandRequest.setParser(this);
        try {
            executor.addCmd(commandRequest);
        } catch (Exception e) {
            // Only e.toString() is kept, with the command name appended; the original exception is
            // not chained as the cause.
            throw new Exception(e.toString() + ":" + commandRequest.getName());
        }
    }

    @Override
    public HashMap<String, Object> parseResponse(String result) throws ParseException {
        return DeviceUtils.parseSuccessMap(result);
    }

    @Override
    public String compose(Map<String, Object> map) {
        return "ctwan resetstats";
    }
}
