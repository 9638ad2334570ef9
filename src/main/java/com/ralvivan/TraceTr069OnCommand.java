/*
 * Registers one request on a command table and answers for it as both composer and parser. The
 * command text never depends on params, and reply parsing goes through the prompt-result helper.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class TraceTr069OnCommand implements CommandComposer, ResponseParser,CommandTableRunner {

	@Override
	public void execute(CommandTable2 ct)throws Exception
	{
		// If the table is null, the method neither queues a request nor fails.
		if(null != ct)
		{
			CommandRequest cmd = new CommandRequest();
			
			cmd.setId(CommandId.EG_SET_TRACE_TR069_ON.ordinal());
			
			cmd.setName(CommandId.EG_SET_TRACE_TR069_ON.toString());
			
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
				// The message of the new Exception is the caught exception's toString, then a
				// colon, then the request name.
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
		return "sendcmd 71 trace tr069 on";
	}
	
}
