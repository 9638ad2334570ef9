/*
 * Builds the "tr069test setitmsconnrequest" command carrying the connection-request user and
 * password, each shell-quoted, and registers it as EG_SET_TR069REQUEST_INFO with this object as
 * composer and parser. Replies go to ResponseHelper.parseResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class Tr069RequestInfoCommand2 implements CommandComposer, ResponseParser, CommandTableRunner{

	public final static String TAG = "fd";
	@Override
	public String compose(Map<String, Object> params) {
		//参数设置 RequestUser RequestPwd
		String keyRequestUser = "key_param_tr069_request_user";
		String keyRequestPwd = "key_param_tr069_request_pwd";
		// Both keys must be present, or a RuntimeException is thrown without logging. Presence
		// alone is checked, so a key mapped to null is quoted as 'null', and a value that is not a
		// String fails the cast.
		if(params != null && params.containsKey(keyRequestUser) && params.containsKey(keyRequestPwd)){
			// The user comes first, then the password; for example, u and p'w give 'u' 'p'\''w'.
			return  String.format("sendcmd 71 othertest tr069test setitmsconnrequest %s %s",
					shellQuote((String)params.get(keyRequestUser)),// Request User
					shellQuote((String)params.get(keyRequestPwd)));// Request Pwd
		}else{
			throw new RuntimeException("参数信息不全");
		}
	}

	/**
	 * Encloses the value in single quotes, turning each inner quote into '\''.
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
			cmdRequest.setId(CommandId.EG_SET_TR069REQUEST_INFO.ordinal());
			cmdRequest.setName(CommandId.EG_SET_TR069REQUEST_INFO.toString());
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
