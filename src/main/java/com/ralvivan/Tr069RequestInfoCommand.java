/*
 * Reads the TR069 connection-request user name and password from the device. execute queues a
 * CommandRequest with this object as both composer and parser, and compose returns fixed command
 * text that ignores its parameters. parseResponse logs each reply line with any password masked,
 * then fills the two keys from their labels.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取TR069请求用户信息
 * 
 * 
 */
public class Tr069RequestInfoCommand implements CommandComposer, ResponseParser,
		CommandTableRunner {

	private static final String TAG = "eb";

	@Override
	public void execute(CommandTable2 ct) throws Exception {
		if (null == ct)
			return;
		CommandRequest req = new CommandRequest();
		req.setId(CommandId.EG_GET_TR069REQUEST_INFO.ordinal());
		req.setName(CommandId.EG_GET_TR069REQUEST_INFO.toString());
		req.setAttributes(197121);
		req.setComposer(this);
		req.setParser(this);
		try {
			ct.addCmd(req);
		} catch (Exception e) {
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
		String[] responseStrArr = responseStr.split("\r\n");
		if (responseStrArr != null && responseStrArr.length > 0) {
			for (String retInfo : responseStrArr) {
				// 日志中隐藏密码
				DebugLog.log(TAG, "TR069 ACS:" + retInfo.replaceAll("(Password[^:]*:).*", "$1***"));
				// Only the text between the first and second colon is used, trimmed:
				// "tConnectionRequestUsername: u1" gives "u1".
				String[] infoArr = retInfo.split(":");
				if (infoArr[0].contains("tConnectionRequestUsername")) {
					if (infoArr != null && infoArr.length > 1) {
						resultMap.put("key_param_tr069_request_user",
								infoArr[1].trim());
					} else {
						// An empty value stores an empty string. A missing label leaves the key
						// out of the map.
						resultMap.put("key_param_tr069_request_user", "");
					}
				} else if (infoArr[0].contains("tConnectionRequestPassword")) {
					if (infoArr != null && infoArr.length > 1) {
						resultMap.put("key_param_tr069_request_pwd",
								infoArr[1].trim());
					} else {
						resultMap.put("key_param_tr069_request_pwd", "");
					}
				}
			}
		}
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> params) {
		StringBuilder command = new StringBuilder();
		command.append("sendcmd 71 othertest tr069test showitmsconnrequest");
		return command.toString();
	}

}
