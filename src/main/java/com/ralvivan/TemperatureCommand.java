/*
 * Reads the laser temperature by queueing laser temperature --read with a 15000 timeout, then
 * picks the reading out of the reply lines and stores it under key_param_trans_temperature.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class TemperatureCommand implements CommandCallback, ResponseParser,
		CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_GET_TEMPERATURE.ordinal());
			commandRequest.setName(CommandId.EG_GET_TEMPERATURE.toString());

			commandRequest
					.setAttributes(196865);
			commandRequest.setTimeout(15000);

			commandRequest.setComposer(this);
			commandRequest.setParser(this);
			// A failure from addCmd propagates unchanged here, without the request name appended.
			poster.addCmd(commandRequest);
		}
	}

	@Override
	public HashMap<String, Object> parseResponse(String responseBody)
			throws ParseException {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		if (TextUtils.isEmpty(responseBody)) {
			throw new ParseException("命令没有返回", 0);
		}
		String[] result = responseBody.split("\r\n");

		for (String string : result) {
			// The first non-empty line containing a c is taken as the reading. The value
			// DeviceUtils.splitValue splits off at = has every c replaced by °c, so 45.2c becomes
			// 45.2°c; if no such line exists, the map is returned empty.
			if (!TextUtils.isEmpty(string) && string.contains("c")) {
				resultMap.put("key_param_trans_temperature", DeviceUtils.splitValue(string, "=").replace("c", "°c"));
				break;
			}
		}
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> paramsMap) {
		return "laser temperature --read";
		
	}
}
