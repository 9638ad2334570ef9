/*
 * Builds the "tr069test setoui" command with the OUI from the parameter map, shell-quoted, and
 * registers it as EG_SET_TR069_OUI with this object as composer and parser. Replies go to
 * ResponseHelper.parseResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class Tr069OuiCommand implements CommandComposer, ResponseParser, CommandTableRunner{

	@Override
	public String compose(Map<String, Object> params) {
		final String KEY_OUI = "key_param_cpe_oui";
		// Only a non-null map holding the key reaches the return. Every other case falls through
		// to the RuntimeException below, with nothing logged.
		if(params != null && params.containsKey(KEY_OUI)){
			String strOui = (String)params.get(KEY_OUI);
			
			return String.format("sendcmd 71 othertest tr069test setoui %s",shellQuote(strOui));
		}
		throw new RuntimeException("参数为空或没有oui地址");
	}

	/**
	 * Quotes the value as one shell word; for example, a'b becomes 'a'\''b', and null becomes
	 * 'null'.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	@Override
	public HashMap<String, Object> parseResponse(String result)
			throws ParseException {
		return ResponseHelper.parseResult(result);
	}

	@Override
	public void execute(CommandTable2 cmdt) throws Exception {
		if (null != cmdt) {
			CommandRequest cmdRequest = new CommandRequest();
			cmdRequest.setId(CommandId.EG_SET_TR069_OUI.ordinal());
			cmdRequest.setName(CommandId.EG_SET_TR069_OUI.toString());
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
