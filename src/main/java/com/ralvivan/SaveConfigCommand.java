/*
 * Sends save so the device stores its configuration, and reads the reply into key_exec_result.
 * execute sets this object as both composer and parser of an EG_SET_SAVE_DB request with a timeout
 * of 15000.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SaveConfigCommand implements CommandCallback, ResponseParser, CommandCodec {

	public SaveConfigCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_SAVE_DB.ordinal());
		commandRequest.setName(CommandId.EG_SET_SAVE_DB.toString());
		commandRequest.setAttributes(197122);
		commandRequest.setTimeout(15000);
		commandRequest.setComposer(this);
		commandRequest.setParser(this);
		try {
			aExecutor.addCmd(commandRequest);
		} catch (Exception e) {
			String msg = e.toString() + ":" + commandRequest.getName();
			throw new Exception(msg);
		}

	}

	@Override
	public String buildCommand(Map<String, Object> param) {

		// The param map is not read, so the command text never varies and a null map is accepted.
		return "save";
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		
		HashMap<String, Object> ret = new HashMap<String, Object>();

		// A null or empty reply throws a ParseException at offset 0.
		if (TextUtils.isEmpty(aRespond)) {
			throw new ParseException("没有返回值", 0);
		}

		// "config saved" wins over FAIL; a reply with neither gives an empty map, so callers must
		// handle a missing key_exec_result.
		if (aRespond.contains("config saved")) {
			ret.put("key_exec_result", true);
		} else if (aRespond.contains("FAIL")) {
			ret.put("key_exec_result", false);
			ret.put("key_exec_failed_detail", aRespond);
		}

		return ret;
	}

}
