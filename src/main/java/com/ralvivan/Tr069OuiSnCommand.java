/*
 * Reads the TR069 OUI and serial number from the device. execute queues a CommandRequest with this
 * object as composer and parser, and compose returns fixed command text. parseResponse splits the
 * reply into lines, logs each one, and fills the OUI and SN keys. A literal "%s" value, or a
 * missing value, becomes an empty string.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取tr069的设备信息
 * 
 * 
 */
public class Tr069OuiSnCommand implements CommandComposer, ResponseParser,
		CommandTableRunner {

	private static final String TAG = "ea";

	@Override
	public void execute(CommandTable2 ct) throws Exception {
		if (null == ct)
			return;
		CommandRequest req = new CommandRequest();
		req.setId(CommandId.EG_GET_TR069_OUISN.ordinal());
		req.setName(CommandId.EG_GET_TR069_OUISN.toString());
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
				// The whole line is logged without masking.
				DebugLog.log(TAG, "TR069 oui sn:" + retInfo);
				String[] infoArr = retInfo.split(":");
				// The OUI label is tested first, so the SN branch only sees lines whose label
				// lacks "OUI".
				if (infoArr[0].contains("OUI")) {
					if (infoArr != null && infoArr.length > 1) {
						// Backspace characters are removed from the OUI value. The value is not
						// trimmed, so a space after the colon stays in it.
						infoArr[1] = infoArr[1].replace("\b", "");
						// 输出为%s时视为空值
						if (infoArr[1].equals("%s")) {
							resultMap.put("key_param_cpe_oui", "");
						} else {
							resultMap.put("key_param_cpe_oui",
									infoArr[1]);
						}
					} else {
						// A label with nothing after its colon stores an empty string. A label
						// that is absent leaves the key out of the map.
						resultMap.put("key_param_cpe_oui", "");
					}
				} else if (infoArr[0].contains("SN")) {
					if (infoArr != null && infoArr.length > 1) {
						// The SN value is used exactly as split, without removing backspaces or
						// trimming, and only up to a second colon.
						if ((infoArr[1].equals("%s"))) {
							resultMap.put("key_param_cpe_sn", "");
						} else {
							resultMap.put("key_param_cpe_sn",
									infoArr[1]);
						}
					} else {
						resultMap.put("key_param_cpe_sn", "");
					}
				}
			}
		}
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> params) {
		StringBuilder command = new StringBuilder();
		command.append("sendcmd 71 othertest tr069test showouisn");

		return command.toString();
	}

}
