/*
 * Registers the device with a LOID and its password and reads the reply through
 * DeviceUtils.parseArrowMap. execute fills a CommandRequest with the EG_SET_ACS_REGISTE id and
 * name, then sets this same object as both composer and parser, so buildCommand and parse carry
 * the two halves of one exchange.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class RegisterCommand implements CommandCallback, ResponseParser, CommandCodec {

	public RegisterCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		// A null executor makes the call a silent no-op, not an error.
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_ACS_REGISTE.ordinal());
		commandRequest.setName(CommandId.EG_SET_ACS_REGISTE.toString());
		commandRequest.setAttributes(197122);
		commandRequest.setTimeout(15000);
		commandRequest.setComposer(this);
		commandRequest.setParser(this);
		try {
			aExecutor.addCmd(commandRequest);
		} catch (Exception e) {
			// The new exception carries only the old message text plus the request name; the
			// original exception is not attached as its cause.
			String msg = e.toString() + ":" + commandRequest.getName();
			throw new Exception(msg);
		}
	}

	@Override
	public String buildCommand(Map<String, Object> param) {
		String registerCommand = "register";
		//"register loid password"
		if (null == param||!param.containsKey("key_param_epon_loid")||!param.containsKey("key_param_onu_loid_pwd")) {
			throw new RuntimeException("参数为空或没有loid/pwd");
		}
		String loid = (String)param.get("key_param_epon_loid");
		String loid_pwd = (String)param.get("key_param_onu_loid_pwd");
		loid = loid.trim();
		loid_pwd = loid_pwd.trim();
		// If either trimmed value is empty, the bare "register" is returned; e.g. " L1 " and "pw"
		// give "register L1 pw".
		if(!(TextUtils.isEmpty(loid)||TextUtils.isEmpty(loid_pwd))){
			registerCommand =String.format("register %s %s", loid,loid_pwd);
		}
		
		return registerCommand;
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> parseArrowMap = DeviceUtils.parseArrowMap(aRespond);
		return parseArrowMap;
	}

}
