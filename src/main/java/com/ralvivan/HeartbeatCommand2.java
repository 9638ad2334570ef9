/*
 * Queues the heartbeat check on a command table: the command text is a lone carriage return, and
 * the reply goes to ResponseHelper.parsePromptResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

//心跳包检查指令
public class HeartbeatCommand2 implements CommandComposer, ResponseParser, CommandTableRunner {
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_HEARTBEAT.ordinal());
			request.setName(CommandId.EG_HEARTBEAT.toString());
			// Unlike most commands here, this request sets no timeout, so it keeps whatever
			// default CommandRequest holds; its attribute value also differs from theirs.
			request.setAttributes(196608);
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
		return "\r";
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return ResponseHelper.parsePromptResult(response);
	}


}
