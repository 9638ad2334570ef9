/*
 * Sets the ProductClass parameter from the ONU type in the DeviceInfo singleton, using the same
 * X610 or X410 choice as the model-name command, and reads the reply with
 * DeviceUtils.parseSuccessMap. execute sets this object as composer and parser of an
 * EG_SET_CPE_PRODUCTCLASS request.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.DeviceInfo.OnuType;

public class SetProductClassCommand implements CommandCallback, ResponseParser, CommandCodec {

	public SetProductClassCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_CPE_PRODUCTCLASS.ordinal());
		commandRequest.setName(CommandId.EG_SET_CPE_PRODUCTCLASS.toString());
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
		// The param map is not read; the value depends only on the singleton at build time.
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		// The comparison uses ==, so a null type does not throw and yields X410.
		String command = String.format("mdm setpv InternetGatewayDevice.DeviceInfo.ProductClass %s", deviceInfo.getOnuType()==OnuType.GPON?"X610":"X410");
		return command;
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> parseSuccessMap = DeviceUtils.parseSuccessMap(aRespond);
		return parseSuccessMap;
	}

}
