/*
 * Reads the device's LOID settings and turns the reply into a map. execute queues one
 * CommandRequest on the given table with this object as both composer and parser. compose supplies
 * fixed command text, and parseResponse reads the colon-separated reply lines into up to three
 * keys.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取loid
 * 
 */
public class EponLoidInfoCommand implements CommandComposer, ResponseParser,
		CommandTableRunner {
	private static final String TAG = "dy";

	@Override
	public void execute(CommandTable2 ct) throws Exception {
		// A null table makes the call a no-op, so nothing is queued.
		if (null == ct)
			return;
		CommandRequest req = new CommandRequest();
		req.setId(CommandId.EG_GET_LOID_INFO.ordinal());
		req.setName(CommandId.EG_GET_LOID_INFO.toString());
		req.setAttributes(197121);
		req.setComposer(this);
		req.setParser(this);
		try {
			ct.addCmd(req);
		} catch (Exception e) {
			// Only the cause's toString text is kept, with the command name added to show which
			// request failed.
			throw new Exception(e.toString() + ":" + req.getName());
		}

	}

	@Override
	public HashMap<String, Object> parseResponse(String responseStr)
			throws ParseException {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		if (TextUtils.isEmpty(responseStr)) {
			throw new ParseException("命令没有返回", 0);
		}
		// 日志中隐藏loid密码
		DebugLog.log(TAG, responseStr.replaceAll("(LoidPwd[^:\\r\\n]*:)[^\\r\\n]*", "$1***"));
		String[] responseStrArr = responseStr.split("\r\n");
		if (responseStrArr != null && responseStrArr.length > 0) {
			for (String retInfo : responseStrArr) {
				// Only the text between the first and second colon is kept, so "Onu Loid: 1234"
				// gives "1234" and anything after a second colon is dropped.
				String[] infoArr = retInfo.split(":");
				if (infoArr != null && infoArr.length > 1) {
					infoArr[1] = infoArr[1].trim();
					// endsWith keeps the three labels apart, because "Onu LoidPwd" does not end
					// with "Onu Loid". A label missing from the reply leaves its key out of the
					// map.
					if (infoArr[0].endsWith("Onu Loid")) {
						resultMap.put("key_param_epon_loid",
								infoArr[1]);
					}
					if (infoArr[0].endsWith("Onu LoidPwd")) {
						resultMap.put("key_param_onu_loid_pwd",
								infoArr[1]);
					}
					if (infoArr[0].endsWith("Onu LoidState")) {
						resultMap.put("key_param_onu_loid_state",
								infoArr[1]);
					}
				}
			}
		}

		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> params) {
		StringBuilder command = new StringBuilder();
		command.append("sendcmd 71 pondbg getloidinfo");
		return command.toString();
	}

}
