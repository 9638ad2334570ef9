/*
 * Registers a GPON command that uploads /var/omci.msg from the device by TFTP to a host taken from
 * params, falling back to a fixed address; like OmciDebugCmd, its parser ignores the reply.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class PullOmciCmd implements CommandComposer, ResponseParser, CommandTableRunner {

    @Override
    public void execute(CommandTable2 cmdTable) throws Exception {
        if (cmdTable == null) {
            return;
        }
        CommandRequest request = new CommandRequest();
        request.setId(CommandId.G_SET_PULL_OMCI.ordinal());
        request.setName(CommandId.G_SET_PULL_OMCI.toString());
        // GPON | CONFIG | SET
        request.setAttributes(66050);
        // 120 * 1000 = 120000, eight times the 15000 set on the other long commands, which leaves
        // room for the file transfer.
        request.setTimeout(120 * 1000);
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
        String host = "192.168.2.2";
        if (params != null && params.containsKey("key_param_host_ip")) {
            host = (String) params.get("key_param_host_ip");
            // Only letters, digits and . _ : % - may appear, so a host with spaces or shell
            // characters is rejected before it reaches the command line; an empty string passes.
            if (host != null && !host.matches("[A-Za-z0-9._:%-]*")) {
                throw new IllegalArgumentException("Invalid host: " + host);
            }
        }
        return "tftp -p -r omci.msg -l  /var/omci.msg " + host;
    }

    @Override
    public HashMap<String, Object> parseResponse(String response) throws ParseException {
        return DeviceUtils.parseSuccessMap("SUCCESS");
    }

}
