/*
 * Queues the command that sets the LAN binding mode. It builds the line from a
 * DeviceConfigs.LanMode in the parameter map and parses the reply with ResponseHelper.parseResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

//设置LAN模式
public class SetLanModeCommand2 implements CommandComposer, ResponseParser, CommandTableRunner {
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_SET_LANMODE.ordinal());
			request.setName(CommandId.EG_SET_LANMODE.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			try{
				table.addCmd(request);
			}catch (Exception e) {
				throw new Exception(e.toString()+":"+request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> param) {
		String command = "";
		// A null map or a missing key throws a RuntimeException before any command is built.
		if(null == param || !param.containsKey("key_param_lan_mode")) {
			throw new RuntimeException("参数为空或没有LAN模式");
		} else {
			DeviceConfigs.LanMode type = (DeviceConfigs.LanMode)param.get("key_param_lan_mode");
			// Each mode maps to one number: NONE gives 0, INTERNET 1 and IPTV 2, so IPTV yields
			// "sendcmd 71 wancdbg setbindmode 2"; UNKNOWN is rejected with a RuntimeException.
			switch(type) {
			case NONE :
				command = String.format("sendcmd 71 wancdbg setbindmode 0");
				break;
			case INTERNET :
				command = String.format("sendcmd 71 wancdbg setbindmode 1");
				break;
			case IPTV :
				command = String.format("sendcmd 71 wancdbg setbindmode 2");
				break;
			case UNKNOWN :
				throw new RuntimeException("参数不应为UNKNOWN");
			}
		}
		return command;
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return ResponseHelper.parseResult(response);
	}

}
