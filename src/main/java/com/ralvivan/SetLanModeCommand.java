/*
 * Switches the LAN port mode with a "testmode" command picked from the LanMode stored under
 * key_param_lan_mode, and reads the reply with DeviceUtils.parseArrowMap. execute sets this object
 * as composer and parser of an EG_SET_LANMODE request.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.DeviceConfigs.LanMode;
import com.ralvivan.support.util.DebugLog;

public class SetLanModeCommand implements CommandCallback, ResponseParser,
		CommandCodec {

	private static final String TAG = "cl";

	public SetLanModeCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_LANMODE.ordinal());
		commandRequest.setName(CommandId.EG_SET_LANMODE.toString());
		commandRequest.setAttributes(197122);
		commandRequest.setTimeout(15000);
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
	public String buildCommand(Map<String, Object> param) {
		// testmode 0 or 1; default is 0

		String setLanModeCommand = "";
		// A missing map or key is logged under TAG as a warning and then thrown.
		if (null == param || !param.containsKey("key_param_lan_mode")) {
			DebugLog.logWarn(TAG, "没有找到设置的LAN口模式 参数值");
			throw new RuntimeException("没有找到设置的LAN口模式 参数值");
		}
		// The value must be a LanMode or the cast fails; a null value makes the switch throw
		// NullPointerException.
		LanMode lanMode = (LanMode) param.get("key_param_lan_mode");
		switch (lanMode) {
		// UNKNOWN and NONE fall back to the same "testmode 0" that INTERNET uses.
		case UNKNOWN:
		case NONE:
			setLanModeCommand = "testmode 0";// 互联网
			break;
		case INTERNET:
			setLanModeCommand = "testmode 0";// 互联网
			break;
		// IPTV is the only mode that yields "testmode 1".
		case IPTV:
			setLanModeCommand = "testmode 1";// IPTV
			break;
		// Any other constant leaves the command as the empty string.
		default:
			break;
		}
		return setLanModeCommand;
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> parseArrowMap = DeviceUtils
				.parseArrowMap(aRespond);
		return parseArrowMap;
	}

}
