/*
 * Sets the SerialNumber parameter with an "mdm setpv" command built from key_param_cpe_sn, and
 * reads the reply with DeviceUtils.parseSuccessMap. execute sets this object as both composer and
 * parser of an EG_SET_CPE_SN request with a timeout of 15000.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SetSerialNumberCommand implements CommandCallback, ResponseParser, CommandCodec {

	public SetSerialNumberCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_CPE_SN.ordinal());
		commandRequest.setName(CommandId.EG_SET_CPE_SN.toString());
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
		//mdm setpv InternetGatewayDevice.DeviceInfo.SerialNumber SN
		if (null == param||!param.containsKey("key_param_cpe_sn")) {
			// Thrown when the map or key is missing, so no partial command is returned.
			throw new RuntimeException("参数为空或没有oui地址");
		}
		// The value is cast to String and inserted untrimmed; e.g. "SN123" gives "mdm setpv
		// InternetGatewayDevice.DeviceInfo.SerialNumber SN123".
		String command = String.format("mdm setpv InternetGatewayDevice.DeviceInfo.SerialNumber %s", (String)param.get("key_param_cpe_sn"));
		return command;
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> parseSuccessMap = DeviceUtils.parseSuccessMap(aRespond);
		return parseSuccessMap;
	}

}
