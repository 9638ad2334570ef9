/*
 * Reads the supply voltage by queueing laser voltage --read with a 15000 timeout. The first
 * millivolt reading in the reply is formatted as volts and stored under key_param_supply_voltage.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class VoltageCommand implements CommandCallback, ResponseParser,
		CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_GET_VOLTAGE.ordinal());
			commandRequest.setName(CommandId.EG_GET_VOLTAGE.toString());

			commandRequest
					.setAttributes(196865);

			commandRequest.setTimeout(15000);
			commandRequest.setComposer(this);
			commandRequest.setParser(this);
			// A failure from addCmd propagates as is, without the request name appended.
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
			if (!TextUtils.isEmpty(string) && string.contains("mV")) {
				String string2 = DeviceUtils.splitValue(string, "=");
				// The value split off at = has mV removed and is divided by 1000, so 3312 mV
				// becomes 3.312. Float.parseFloat throws NumberFormatException if what remains is
				// not a number.
				float voltage = Float.parseFloat(string2.replace("mV", "").trim()) / 1000;
				// The pattern keeps three decimals and a literal V suffix, which gives text such
				// as 3.312 V.
				DecimalFormat decimalFormat = new DecimalFormat("##0.000 V");
				resultMap.put("key_param_supply_voltage", decimalFormat.format(voltage));
				break;
			}
		}
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> paramsMap) {
		return "laser voltage --read";
	}
}
