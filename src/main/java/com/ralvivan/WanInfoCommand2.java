/*
 * Lists the device's WAN instances and gathers the configuration of each one. parseResponse takes
 * the instance ID that follows "WAN InstID:" on each reply line. It then asks a new ZteOnuCmds for
 * that instance's WAN config and stores the results as one list under a single key. execute queues
 * the request with this object as composer and parser, and compose returns fixed text.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取wan信息
 * 
 * 
 */
public class WanInfoCommand2 implements CommandComposer, ResponseParser,
		CommandTableRunner {
	private static final String TAG = "ed";

	@Override
	public void execute(CommandTable2 ct) throws Exception {
		if (null == ct)
			return;
		CommandRequest req = new CommandRequest();
		req.setId(CommandId.EG_GET_WAN_INFO.ordinal());
		req.setName(CommandId.EG_GET_WAN_INFO.toString());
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
		List<Object> wanParaList = new ArrayList<Object>();
		ArrayList<String> wanList = new ArrayList<String>();
		if (responseStrArr != null && responseStrArr.length > 0) {
			for (String retInfo : responseStrArr) {
				// The ID is the untrimmed text after the marker, so "WAN InstID:3" gives "3".
				// Lines without the marker are ignored.
				String[] infoArr = retInfo.split("WAN InstID:");
				if (infoArr != null && infoArr.length > 1) {
					wanList.add(infoArr[1]);
				}
			}
			for (String instId : wanList) {
				// A lookup that fails is logged and skipped, so the list can be shorter than the
				// number of IDs found.
				try {
					wanParaList.add(new ZteOnuCmds().getWanConfig(instId));
				} catch (Exception e) {
					DebugLog.logError(TAG, e.toString());
				}
			}
			// A reply made only of line breaks splits into no lines and leaves the key out. Any
			// other reply stores the list, which may be empty.
			resultMap.put("key_param_wan_instance_list", wanParaList);
		}
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> params) {
		StringBuilder command = new StringBuilder();
		command.append("sendcmd 71 wancdbg lsttestwan");
		return command.toString();
	}

}
