/*
 * Registers a command that queries LOID authentication and reports the result as an authentication
 * state. execute queues the request with a 15-second timeout, and parseResponse maps the value on
 * a "LOID Auth" line.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.DeviceConfigs.OnuAuthState;

/**
 * loid认证读取
 * 
 */

public class LoidAuthCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest request = new CommandRequest();

			request.setId(CommandId.E_GET_LOID_AUTH.ordinal());
			request.setName(CommandId.E_GET_LOID_AUTH.toString());
			request.setAttributes(131329);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			// Unlike the sibling commands, a failure from addCmd propagates unchanged, without the
			// command name appended.
			commandTable.addCmd(request);
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		return "loid showauthstatus";
	}

	@Override
	public HashMap<String, Object> parseResponse(String responses) throws ParseException {
		HashMap<String, Object> loidMap = new HashMap<String, Object>();
		if (TextUtils.isEmpty(responses)) {
			throw new ParseException("命令没有返回", 0);
		}

		String[] response = responses.split("\r\n");
		for (String str : response) {
			if (TextUtils.isEmpty(str)) {
			} else if (str.contains("LOID Auth")) {
				String value = DeviceUtils.splitValue(str, ":");
				if ("FAIL".equals(value)) {
					loidMap.put("key_param_epon_auth_state", OnuAuthState.ONU_UNAUTH);
				} else if ("SUCCESS".equals(value)) {
					loidMap.put("key_param_epon_auth_state", OnuAuthState.ONU_AUTHED);
				}
			}
		}
		return loidMap;
	}

}
