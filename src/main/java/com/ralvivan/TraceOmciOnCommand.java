/*
 * Creates a request for the command table whose composer and parser are this same object.
 * Composing always yields one constant line whatever parameters arrive, and the reply is parsed by
 * the prompt-result helper.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class TraceOmciOnCommand implements CommandComposer, ResponseParser,CommandTableRunner {

	@Override
	public void execute(CommandTable2 ct)throws Exception
	{
		// Passing null for the table is a no-op rather than an error.
		if(null != ct)
		{
			CommandRequest cmd = new CommandRequest();
			
			cmd.setId(CommandId.EG_SET_TRACE_OMCI_ON.ordinal());
			
			cmd.setName(CommandId.EG_SET_TRACE_OMCI_ON.toString());
			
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
				// The request name is appended after a colon to the original exception's toString
				// to form the new Exception's message.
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
	public String compose( Map<String,Object> params) 
	{
		return "sendcmd 71 trace omci on";
	}
	
}
