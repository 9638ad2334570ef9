/*
 * Builds the "tr069test setitmsconn" command carrying the ACS URL, user and password, each
 * shell-quoted, and registers it as EG_SET_TR069ACS_INFO with this object as composer and parser.
 * Replies go to ResponseHelper.parseResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class Tr069AcsInfoCommand2 implements CommandComposer, ResponseParser, CommandTableRunner{

	final public static String TAG = "fc";
	@Override
	public String compose(Map<String, Object> params) {
		//参数设置 ACS URL ACS USER ACS PWD
		String keyUrl = "key_param_tr069_acs_url";
		String keyUser = "key_param_tr069_acs_user";
		String keyPwd = "key_param_tr069_acs_pwd";
		// All three keys must be present. A null map or any missing key throws a RuntimeException
		// without logging. A key mapped to null still passes and is sent as 'null', and a value
		// that is not a String fails the cast.
		if(params != null && params.containsKey(keyUrl) && params.containsKey(keyUser) && params.containsKey(keyPwd)){
			// The arguments keep the order URL, user, password; for example, user admin and
			// password p'w give 'admin' 'p'\''w'.
			return  String.format("sendcmd 71 othertest tr069test setitmsconn %s %s %s",
					shellQuote((String)params.get(keyUrl)), // ACSURL
					shellQuote((String)params.get(keyUser)),// ACSUSER
					shellQuote((String)params.get(keyPwd)));// ACSPWD
		}else{
			throw new RuntimeException("参数信息不全");
		}
	}

	/**
	 * Wraps the value in single quotes and replaces each embedded quote with '\''.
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
			cmdRequest.setId(CommandId.EG_SET_TR069ACS_INFO.ordinal());
			cmdRequest.setName(CommandId.EG_SET_TR069ACS_INFO.toString());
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
