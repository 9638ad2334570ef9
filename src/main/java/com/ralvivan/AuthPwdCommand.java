/*
 * Registers the EG_SET_AUTH_PWD request with a command table and acts as both its composer and its
 * parser. compose ignores its parameter map and returns an empty command string. parseResponse
 * returns null for any result.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class AuthPwdCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public String compose(Map<String, Object> params) {
		return "";

	}

	@Override
	public HashMap<String, Object> parseResponse(String result)
			throws ParseException {
		return null;
	}

	@Override
	public void execute(CommandTable2 cmdt) throws Exception {
		if (null != cmdt) {
			CommandRequest cmdRequest = new CommandRequest();
			// The id is the enum constant's ordinal, so reordering the CommandId constants changes
			// the id this request carries.
			cmdRequest.setId(CommandId.EG_SET_AUTH_PWD.ordinal());
			cmdRequest.setName(CommandId.EG_SET_AUTH_PWD.toString());
			cmdRequest.setAttributes(197122);
			cmdRequest.setTimeout(15000);
			cmdRequest.setComposer(this);
			cmdRequest.setParser(this);
			try {
				cmdt.addCmd(cmdRequest);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + cmdRequest.getName());
			}
		}
	}

}
