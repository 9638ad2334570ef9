/*
 * Builds and registers the command that sets the LAN port's bind mode from a DeviceConfigs.LanMode
 * parameter. compose maps NONE, INTERNET and IPTV to modes 0, 1 and 2 in a "wancdbg setbindmode"
 * command line. parseResponse hands the reply to ResponseHelper.parseResult. execute registers
 * EG_SET_LANMODE with this object as composer and parser.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.support.util.DebugLog;

/**
 * 设置LAN口工作模式
 */
public class LanModeCommand2 implements CommandComposer, ResponseParser, CommandTableRunner {
	private static final String TAG = "ev";
	@Override
	public String compose(Map<String, Object> params) {
		String cmdString = "";
		// A null map or a missing key is logged and then throws. A present value must be a
		// DeviceConfigs.LanMode, or the cast fails.
		if(params != null && params.containsKey("key_param_lan_mode")){
			DeviceConfigs.LanMode lanMode = (DeviceConfigs.LanMode) params.get("key_param_lan_mode");
			// If the key is present but mapped to null, switching on it throws
			// NullPointerException. Any LanMode constant other than the three cases falls to
			// default and leaves the empty string. For example, IPTV gives "sendcmd 71 wancdbg
			// setbindmode 2".
			switch (lanMode) {
				case NONE:
					cmdString = String.format("sendcmd 71 wancdbg setbindmode %s", 0);
					break;
				case INTERNET:
					cmdString = String.format("sendcmd 71 wancdbg setbindmode %s", 1);
					break;
				case IPTV:
					cmdString = String.format("sendcmd 71 wancdbg setbindmode %s", 2);
					break;
				default:
					break;
			}
		}else{
			DebugLog.log(TAG, "没有找到设置的LAN口模式 参数值");
			throw new RuntimeException("没有找到设置的LAN口模式 参数值");
		}
		return cmdString;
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
			cmdRequest.setId(CommandId.EG_SET_LANMODE.ordinal());
			cmdRequest.setName(CommandId.EG_SET_LANMODE.toString());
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
