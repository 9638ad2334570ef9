/*
 * Writes the base MAC address: buildCommand turns key_param_epon_mac into an "addr" command
 * through DeviceUtils.encodeMac, and parse reads the reply with DeviceUtils.parseSuccessMap.
 * execute sets this object as composer and parser of an EG_SET_BASE_MAC request.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.support.util.DebugLog;

public class SetBaseMacCommand implements CommandCallback, ResponseParser,
		CommandCodec {
	
	private static final String TAG = "cd";

	public SetBaseMacCommand() {
	}
	
	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_BASE_MAC.ordinal());
		commandRequest.setName(CommandId.EG_SET_BASE_MAC.toString());
		commandRequest.setAttributes(197122);
		commandRequest.setTimeout(15000);
		commandRequest.setComposer(this);
		commandRequest.setParser(this);
		try {
			aExecutor.addCmd(commandRequest);
		} catch (Exception e) {
			// Only the message text and the request name survive the rethrow.
			String msg = e.toString() + ":" + commandRequest.getName();
			throw new Exception(msg);
		}
	}
	
	@Override
	public String buildCommand(Map<String, Object> param) {
		
		String command;
		// A missing map or key is logged under TAG and then thrown, so no command text is built.
		if (null == param||!param.containsKey("key_param_epon_mac")) {
			DebugLog.logError(TAG, "参数为空");
			throw new RuntimeException("参数为空");
		}
		// The value is turned into text with toString, so any type is accepted before encoding; a
		// null value fails here.
		command =String.format("addr %s", DeviceUtils.encodeMac(param.get("key_param_epon_mac").toString()));
		return command;
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> parseSuccessMap = DeviceUtils.parseSuccessMap(aRespond);
		return parseSuccessMap;
	}

}
