/*
 * Registers an EG_GET_CPE_PRODUCTCLASS request on the table, using this object to compose a fixed
 * mdm getpv command for DeviceInfo.ProductClass and to parse the reply into
 * key_param_c_productclass from its first Param value line.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ProductClassCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public void execute(CommandTable2 obj) throws Exception {
		// A null table is ignored silently, so the caller gets no sign that nothing was queued.
		if (obj == null)
			return;

		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_GET_CPE_PRODUCTCLASS.ordinal());
		commandRequest.setName(CommandId.EG_GET_CPE_PRODUCTCLASS.toString());
		// The attribute value and timeout match the other DeviceInfo commands; the bias read uses
		// different ones.
		commandRequest.setAttributes(197122);
		commandRequest.setTimeout(5000);
		commandRequest.setComposer(this);
		commandRequest.setParser(this);
		try {
			obj.addCmd(commandRequest);
		} catch (Exception e) {
			throw new Exception(e.toString() + ":" + commandRequest.getName());
		}
	}

	@Override
	public String compose(Map<String, Object> args) {
		return "mdm getpv InternetGatewayDevice.DeviceInfo.ProductClass";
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
				if (bb.contains("Param value")) {
					ddts.put("key_param_c_productclass", DeviceUtils.splitValue(bb, "="));
					break;
				}
			}
		}
		return ddts;
	}
}
