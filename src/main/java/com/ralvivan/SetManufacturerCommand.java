/*
 * Writes a fixed Manufacturer value with "mdm setpv" and reads the reply with
 * DeviceUtils.parseSuccessMap. execute sets this object as both composer and parser of an
 * EG_SET_CPE_MANUFACTURER request with a timeout of 15000.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SetManufacturerCommand implements CommandCallback, ResponseParser, CommandCodec {

	public SetManufacturerCommand() {
	}

	@Override
	public void execute(CommandExecutor aExecutor) throws Exception {
		if (null == aExecutor) {
			return;
		}
		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_SET_CPE_MANUFACTURER.ordinal());
		commandRequest.setName(CommandId.EG_SET_CPE_MANUFACTURER.toString());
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
		// the manufacturer value is fixed
		String command = String.format("mdm setpv InternetGatewayDevice.DeviceInfo.Manufacturer ACME");
		
		// The format string has no placeholders, so String.format returns it unchanged, and the
		// param map is never read, even when null.
		return command;
		
	}

	@Override
	public HashMap<String, Object> parse(String aRespond) throws ParseException {
		HashMap<String, Object> parseSuccessMap = DeviceUtils.parseSuccessMap(aRespond);
		return parseSuccessMap;
	}

}
