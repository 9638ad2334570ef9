/*
 * Adds an EG_GET_BASE_MAC request to the command table that sends a fixed "addr show" command; its
 * parser stores under key_param_epon_mac what DeviceUtils.decodeMac makes of a reply line with six
 * colon-separated parts.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class EponMacCommand implements CommandComposer, ResponseParser,CommandTableRunner {
	private static final String tag = "av";

	@Override
	public void execute(CommandTable2 obj) throws Exception {
		if (obj == null)
			return;

		CommandRequest commandRequest = new CommandRequest();
		commandRequest.setId(CommandId.EG_GET_BASE_MAC.ordinal());
		commandRequest.setName(CommandId.EG_GET_BASE_MAC.toString());
		commandRequest.setAttributes(197121);
		commandRequest.setComposer(this);
		commandRequest.setParser(this);
		try {
			obj.addCmd(commandRequest);
		} catch (Exception e) {
			// The new Exception keeps the original's toString and the request name in its message,
			// but not the original exception as its cause.
			throw new Exception(e.toString() + ":" + commandRequest.getName());
		}
	}

	@Override
	public String compose(Map<String, Object> args) {
		return "addr show";
	}

	@Override
	public HashMap<String, Object> parseResponse(String str) throws ParseException {
		HashMap<String, Object> ddts = new HashMap<String, Object>();
		if (TextUtils.isEmpty(str)) {
			throw new ParseException("命令没有返回", 0);
		}
		String[] aa = str.split("\r\n");
		int length = aa.length;

		// 每一行都检查，最后一个形如 MAC 地址的行生效
		for (int i = 0; i < length; ++i) {
			String bb = aa[i];
			// Every line is logged, empty ones too, before the emptiness check.
			DebugLog.e(tag, "wan mac:" + bb);
			if (!TextUtils.isEmpty(bb)) {
				// split drops trailing empty strings, so "aa:bb:cc:dd:ee:ff:" also gives six parts
				// and is accepted.
				if (bb.split(":").length == 6)
					ddts.put("key_param_epon_mac", DeviceUtils.decodeMac(bb));
			}
		}
		return ddts;
	}

}
