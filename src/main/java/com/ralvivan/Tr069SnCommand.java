/*
 * Builds the "tr069test setsn" command with the serial number from the parameter map,
 * shell-quoted, and registers it as EG_SET_TR069_SN with this object as composer and parser.
 * Replies go to ResponseHelper.parseResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class Tr069SnCommand  implements CommandComposer, ResponseParser, CommandTableRunner{

	@Override
	public String compose(Map<String, Object> params) {
		final String KEY_SN = "key_param_cpe_sn";
		// A null map or a missing key skips the return and reaches the RuntimeException; nothing
		// is logged first.
		if(params != null && params.containsKey(KEY_SN)){
			String strOui = (String)params.get(KEY_SN);
			
			return String.format("sendcmd 71 othertest tr069test setsn %s", shellQuote(strOui));
		}
		throw new RuntimeException("参数为空或没有tr069 sn");
	}

	/**
	 * For example, ab'c becomes 'ab'\''c', so the value stays one argument.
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
			cmdRequest.setId(CommandId.EG_SET_TR069_SN.ordinal());
			cmdRequest.setName(CommandId.EG_SET_TR069_SN.toString());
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
