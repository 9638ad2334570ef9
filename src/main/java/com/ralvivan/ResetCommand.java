/*
 * Sends restoredefault to the device and turns the text reply into a result map under
 * key_exec_result. execute sets this object as composer and parser of an EG_RESET request, with a
 * timeout of 5000 where the other commands here use 15000.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ResetCommand implements CommandCallback, ResponseParser, CommandCodec {

	public ResetCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_RESET.ordinal());
		commandRequest.setName(CommandId.EG_RESET.toString());
		commandRequest.setAttributes(197122);
		commandRequest.setTimeout(5000);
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
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> ret = new HashMap<String, Object>();

		// A null or empty reply is a parse failure at offset 0, not a false result.
		if (TextUtils.isEmpty(aRespond)) {
			throw new ParseException("没有返回值", 0);
		}
		// The success text is checked first, so a reply holding both it and FAIL counts as
		// success; a reply with neither gives an empty map.
		if (aRespond.contains("The system shell is being reset. Please wait...")) {
			ret.put("key_exec_result", true);
		} else if(aRespond.contains("FAIL")) {
			ret.put("key_exec_result", false);
			ret.put("key_exec_failed_detail", aRespond);
		}

		return ret;
	}

	@Override
	public String buildCommand(Map<String, Object> param) {
		return "restoredefault";
	}

}
