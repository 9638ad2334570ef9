/*
 * Queues the command that stops the PPPoE simulation, with a 15000 timeout. compose ignores its
 * parameters and returns the same fixed line on every call.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class PppoeSimuStopCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_PPPOE_STOP.ordinal());
			request.setName(CommandId.EG_PPPOE_STOP.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			try{
				table.addCmd(request);
			}catch (Exception e) {
				throw new Exception(e.toString()+":"+request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> param) {
		// String.format gets no arguments here, so the literal is returned unchanged.
		String command = String.format("sendcmd 71 wancdbg pppoeSimuStop 0");
		return command;
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return null;
	}

}
