/*
 * Adds one request to a command table and serves as its composer and parser. The composed text is
 * a fixed string with no use of the parameter map, and the reply is handed to the prompt-result
 * helper for parsing.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class TraceTableListOnCommand implements CommandComposer, ResponseParser,CommandTableRunner {

	@Override
	public void execute(CommandTable2 ct)throws Exception
	{
		// A null table means nothing is added and no exception is thrown.
		if(null != ct)
		{
			CommandRequest cmd = new CommandRequest();
			
			cmd.setId(CommandId.EG_SET_TRACE_TABLELIST_ON.ordinal());
			
			cmd.setName(CommandId.EG_SET_TRACE_TABLELIST_ON.toString());
			
			cmd.setAttributes(197122);
			
			cmd.setTimeout(15000);
			
			cmd.setComposer(this);
			
			cmd.setParser(this);
			
			try 
			{
				ct.addCmd(cmd);
			} 
			catch(Exception e)
			{
				// The wrapper Exception's message is the cause's toString followed by a colon and
				// the request name.
				throw new  Exception(e.toString() +":"+ cmd.getName() );
			}
		}
	}
	
	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException 
	{
		return ResponseHelper.parsePromptResult(response);
	}

	@Override
	public String compose(Map<String, Object> params) 
	{
		return "sendcmd 71 trace tablelist on";
	}
	
}
