/*
 * Queues the device reboot command on a command table with a 15000 timeout; compose returns a
 * fixed line whatever the parameter map holds.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

//重启指令
public class RebootCommand2 implements CommandComposer, ResponseParser, CommandTableRunner {
	@Override
    public void execute(CommandTable2 table) throws Exception {
		// With a null table nothing is built or added, and no error is raised.
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_REBOOT.ordinal());
			request.setName(CommandId.EG_REBOOT.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			try{
				table.addCmd(request);
			}catch (Exception e) {
				// The name is appended so the rethrown message shows which command could not be
				// added.
				throw new Exception(e.toString()+":"+request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> param) {
		return "sendcmd 71 pondbg reboot";
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return null;
	}

}
