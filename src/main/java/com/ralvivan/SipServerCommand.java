/*
 * Registers the EG_SET_SIP_SERVER request with a command table, with this object as composer and
 * parser. compose returns an empty string for any map, including null, and parseResponse returns
 * null.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SipServerCommand implements CommandComposer, ResponseParser, CommandTableRunner{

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
		// A null table skips registration silently; no request is created.
		if (null != cmdt) {
			CommandRequest cmdRequest = new CommandRequest();
			cmdRequest.setId(CommandId.EG_SET_SIP_SERVER.ordinal());
			cmdRequest.setName(CommandId.EG_SET_SIP_SERVER.toString());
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
