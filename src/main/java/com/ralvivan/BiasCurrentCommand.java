/*
 * Builds one CommandRequest for EG_GET_BIAS with this object as both composer and parser, adds it
 * to the given command table, and later turns the device's reply into a map holding
 * key_param_bias_current.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取激光器偏置电流，取命令返回中含 uA 的行里 = 之后的值
 */
public class BiasCurrentCommand implements CommandComposer, ResponseParser,  CommandTableRunner {

	@Override
	public void execute(CommandTable2 obj) throws Exception {
		if (obj == null)
			return;

		CommandRequest commandRequest = new CommandRequest();
		// The id is the enum's ordinal, so reordering the CommandId constants changes the id sent
		// with this request.
		commandRequest.setId(CommandId.EG_GET_BIAS.ordinal());
		commandRequest.setName(CommandId.EG_GET_BIAS.toString());
		commandRequest.setAttributes(196865);
		commandRequest.setTimeout(15000);

		commandRequest.setComposer(this);
		commandRequest.setParser(this);
		// There is no try block here, so an exception from addCmd reaches the caller unchanged.
		obj.addCmd(commandRequest);
	}

	@Override
	public String compose(Map<String, Object> args) {
		return "laser txbias --read";
	}

	@Override
	public HashMap<String, Object> parseResponse(String str) throws ParseException {
		HashMap<String, Object> ddts = new HashMap<String, Object>();
		if (TextUtils.isEmpty(str)) {
			throw new ParseException("命令没有返回", 0);
		}
		String[] aa = str.split("\r\n");
		int length = aa.length;

		for (int i = 0; i < length; ++i) {
			String bb = aa[i];
			if (!TextUtils.isEmpty(bb)) {
				if (bb.contains("uA")) {
					ddts.put("key_param_bias_current", DeviceUtils.splitValue(bb, "="));
					break;
				}
			}
		}
		return ddts;
	}

}
