/*
 * Registers EG_SET_TRACE_OAM_OFF with the fixed command "sendcmd 71 trace oam off". The command
 * needs no parameters, so compose accepts any map, including null. Replies go to
 * ResponseHelper.parsePromptResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 关闭 OAM trace
 */
public class TraceOamOffCommand  implements CommandComposer, ResponseParser, CommandTableRunner{

	@Override
	public void execute(CommandTable2 ct) throws Exception {
		// A null table means nothing is registered. An addCmd failure is rethrown with ":" and the
		// request name appended to its text.
		if (null != ct) {
			CommandRequest request = new CommandRequest();			
			request.setId(CommandId.EG_SET_TRACE_OAM_OFF.ordinal());
			request.setName(CommandId.EG_SET_TRACE_OAM_OFF.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			try {
				ct.addCmd(request);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + request.getName());
			}
		}
	}
	
	@Override
	public String compose(Map<String, Object> paramsMap)
	{		
		return "sendcmd 71 trace oam off";
	}

	@Override
	public HashMap<String, Object> parseResponse(String result) throws ParseException {
		return ResponseHelper.parsePromptResult(result);
	}
}
