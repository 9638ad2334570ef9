/*
 * Queues a heartbeat request on a CommandExecutor, with this object acting as both composer and
 * parser. The command text is a lone carriage return, and the reply is turned into a map by
 * DeviceUtils.parseArrowMap; a null executor does nothing.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class HeartbeatCommand implements CommandCallback, ResponseParser,
		CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_HEARTBEAT.ordinal());
			commandRequest.setName(CommandId.EG_HEARTBEAT.toString());

			commandRequest
					.setAttributes(196608);
			
			commandRequest.setComposer(this);
			commandRequest.setParser(this);
			try {
				poster.addCmd(commandRequest);
			} catch (Exception e) {
				// Any queueing failure is rewrapped as a plain Exception that keeps only the
				// cause's text, with the request name appended so the caller can tell which
				// command failed.
				throw new Exception(e.toString() + ":" + commandRequest.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> paramsMap) {
		return "\r";
	}

	@Override
	public HashMap<String, Object> parseResponse(String responseBody) throws ParseException {
		
		return DeviceUtils.parseArrowMap(responseBody);
	}

}
