/*
 * Sets the ManufacturerOUI parameter with an "mdm setpv" command built from key_param_cpe_oui, and
 * reads the reply with DeviceUtils.parseSuccessMap. execute sets this object as composer and
 * parser of an EG_SET_CPE_MANUFACTUREROUI request.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SetManufacturerOuiCommand implements CommandCallback, ResponseParser, CommandCodec {

	public SetManufacturerOuiCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_CPE_MANUFACTUREROUI.ordinal());
		commandRequest.setName(CommandId.EG_SET_CPE_MANUFACTUREROUI.toString());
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
		//mdm setpv InternetGatewayDevice.DeviceInfo.ManufacturerOUI oui
		//args oui = 001A06
		if (null == param||!param.containsKey("key_param_cpe_oui")) {
			// Thrown when the map or the key is missing, before any text is built.
			throw new RuntimeException("参数为空或没有oui地址");
		}
		// The value is cast to String; any other type throws ClassCastException here, and it is
		// not trimmed.
		String cpe_oui = (String)param.get("key_param_cpe_oui");
		
		// e.g. "00ABCD" gives "mdm setpv InternetGatewayDevice.DeviceInfo.ManufacturerOUI 00ABCD".
		String command = String.format("mdm setpv InternetGatewayDevice.DeviceInfo.ManufacturerOUI %s", cpe_oui);
		return command;
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> parseSuccessMap = DeviceUtils.parseSuccessMap(aRespond);
		return parseSuccessMap;
	}

}
