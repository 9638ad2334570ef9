/*
 * Queues a request that sends the shell command reboot with a 15000 timeout, with this object as
 * both composer and parser. The parser returns null whatever the device replies, so callers get no
 * result map for this command.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class RebootCommand implements CommandCallback, ResponseParser,
		CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_REBOOT.ordinal());
			commandRequest.setName(CommandId.EG_REBOOT.toString());

			commandRequest
					.setAttributes(197122);
			commandRequest.setTimeout(15000);

			commandRequest.setComposer(this);
			commandRequest.setParser(this);
			try {
				poster.addCmd(commandRequest);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + commandRequest.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> paramsMap) {
		return "reboot";
	}

	@Override
	public HashMap<String, Object> parseResponse(String responseBody)
			throws ParseException {
		
		return null;
	}
}
