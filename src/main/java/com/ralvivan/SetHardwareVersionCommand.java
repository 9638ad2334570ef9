/*
 * Sets the device's HardwareVersion parameter through an "mdm setpv" command built from
 * key_param_dev_info_hardware_version, and reads the reply with DeviceUtils.parseSuccessMap.
 * execute sets this object as both composer and parser of an EG_SET_CPE_HARDWAREVERSION request.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SetHardwareVersionCommand implements CommandCallback, ResponseParser, CommandCodec {

	public SetHardwareVersionCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_CPE_HARDWAREVERSION.ordinal());
		commandRequest.setName(CommandId.EG_SET_CPE_HARDWAREVERSION.toString());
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
		//mdm setpv InternetGatewayDevice.DeviceInfo.HardwareVersion arg
		if (null == param||!param.containsKey("key_param_dev_info_hardware_version")) {
			// Thrown when the map or its key is missing, before any text is built.
			throw new RuntimeException("参数为空或没有oui地址");
		}
		// The value is cast to String and inserted untrimmed; e.g. "V1.0" gives "mdm setpv
		// InternetGatewayDevice.DeviceInfo.HardwareVersion V1.0", and a null value prints as
		// "null".
		String command = String.format("mdm setpv InternetGatewayDevice.DeviceInfo.HardwareVersion %s", (String)param.get("key_param_dev_info_hardware_version"));
		return command;
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> parseMap = DeviceUtils.parseSuccessMap(aRespond);
		return parseMap;
	}

}
