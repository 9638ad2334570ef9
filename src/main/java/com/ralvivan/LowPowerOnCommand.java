/*
 * Queues the low-power-on command on a command table with a 15000 timeout, with this object set as
 * both composer and parser.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

//低功耗开启
public class LowPowerOnCommand implements CommandComposer, ResponseParser, CommandTableRunner{

	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_LOWPOWER_ON.ordinal());
			request.setName(CommandId.EG_LOWPOWER_ON.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			// A failure in addCmd is rethrown as a plain Exception whose message is the original's
			// toString, a colon and the request name.
			try{
				table.addCmd(request);
			}catch (Exception e) {
				throw new Exception(e.toString()+":"+request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> param) {
		return "";
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return null;
	}

}
