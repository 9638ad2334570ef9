/*
 * Queues the command that saves the device database, with a 15000 timeout; the text is fixed and
 * the reply goes to ResponseHelper.parsePromptResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SaveDbCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			// The id is the enum constant's ordinal, so reordering CommandId changes the id this
			// request carries.
			request.setId(CommandId.EG_SET_SAVE_DB.ordinal());
			request.setName(CommandId.EG_SET_SAVE_DB.toString());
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
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return ResponseHelper.parsePromptResult(response);
	}

	@Override
	public String compose(Map<String, Object> param) {
		return "sendcmd 1 DB save";
	}

}
