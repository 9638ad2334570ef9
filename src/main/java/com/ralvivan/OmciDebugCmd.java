/*
 * Registers a GPON command that turns OMCI capture on with overwrite enabled; its parser never
 * looks at the device output.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class OmciDebugCmd implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 cmdTable) throws Exception {
        if (cmdTable == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_SET_OMCI_DEBUG.ordinal());
        request.setName(CommandId.G_SET_OMCI_DEBUG.toString());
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
        return "omci capture control --state on --overwrite y";
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        // The literal "SUCCESS" is passed instead of the response, so the result is the same
        // whatever the device prints.
        return DeviceUtils.parseSuccessMap("SUCCESS");
    }

}
