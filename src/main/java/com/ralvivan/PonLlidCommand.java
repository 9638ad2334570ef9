/*
 * Registers a command that reads the LLID through the device shell and returns it under
 * "key_param_llid". compose sends several shell lines at once, and parseResponse takes the value
 * from the line that contains "llid:".
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * epon下llid读取
 * 
 */

public class PonLlidCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest request = new CommandRequest();

			request.setId(CommandId.E_GET_PON_INFO_LLID.ordinal());
			request.setName(CommandId.E_GET_PON_INFO_LLID.toString());
			request.setAttributes(131073);
			request.setComposer(this);
			request.setParser(this);
			try {
				commandTable.addCmd(request);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		// Three lines joined by CRLF: open the shell, query LLID 0, then exit again. All three go
		// out as one command text.
		return "sh\r\neponctl llid 0\r\nexit";
	}

	@Override
	public HashMap<String, Object> parseResponse(String responses) throws ParseException {
		HashMap<String, Object> llidMap = new HashMap<String, Object>();
		if (TextUtils.isEmpty(responses)) {
			throw new ParseException("命令没有返回", 0);
		}

		String[] response = responses.split("\r\n");
		for (String str : response) {
			if (TextUtils.isEmpty(str)) {
			} else if (str.contains("llid:")) {
				// Splits on single spaces and passes the second token to splitValue with ":". For
				// example, in "port llid:3" that token is "llid:3". Lines with fewer than two
				// tokens are skipped, and a later matching line overwrites an earlier one.
				String[] values = str.split(" ");
				if (values != null && values.length >= 2) {
					llidMap.put("key_param_llid", DeviceUtils.splitValue(values[1], ":"));
				}
			}
		}

		return llidMap;
	}

}
