/*
 * Sends "setmac 2 32769" and reads back an address framed by "get tag:" and "tag end". It stores
 * the address under key_param_epon_mac, the key SetMacCommand.compose reads, so this map can feed
 * that command.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.LogUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// compose: setmac命令
// 解析：反馈MAC地址
public class GetMacCommand implements CommandCallback, ResponseParser, CommandCodec {

	private static final String tag = "fu";

	@Override
	public void execute(CommandExecutor executor) throws Exception {
		if (executor == null) {
			return;
		}
		CommandRequest request = new CommandRequest();
		request.setId(CommandId.E_GET_MAC.ordinal());
		request.setName(CommandId.E_GET_MAC.toString());
		request.setAttributes(131585);
		request.setComposer(this);
		request.setParser(this);
		try {
			executor.addCmd(request);
		} catch (Exception e) {
			throw new Exception(e.toString() + ":" + request.getName());
		}
	}

	@Override
	public HashMap<String, Object> parseResponse(String response)
			throws ParseException {
		// 从命令执行结果中提取MAC地址
		int startPos = 0, endPos = 0;
		HashMap<String, Object> params = new HashMap<String, Object>();

		if (TextUtils.isEmpty(response))
			throw new ParseException("命令没有返回", 0);

		// 格式为：get tag:xx xx xx xx xx xx tag end
		LogUtil.log(tag, "CMD:" + response);
		// CRLF becomes a space so that bytes broken across lines stay apart before the spaces turn
		// into colons.
		response = response.replace("\r\n", " ");
		try {
			String flag1 = "get tag:", flag2 = "tag end";
			startPos = response.indexOf(flag1);
			endPos = response.indexOf(flag2);
			if (startPos > -1 && endPos > -1) {
				// Example: "get tag:00 1a 2b 3c 4d 5e tag end" gives "00:1A:2B:3C:4D:5E". A
				// missing marker leaves the map empty. If "tag end" comes before the end of "get
				// tag:", substring throws StringIndexOutOfBoundsException, which the
				// NullPointerException handler below does not catch.
				String mac = response.substring(startPos + flag1.length(), endPos).trim().replace(" ", ":").toUpperCase(Locale.ENGLISH);
				params.put("key_param_epon_mac", mac);
				LogUtil.log(tag, "MAC:" + mac);
			}
		} catch (NullPointerException e) {
			LogUtil.logError(tag, e.getMessage());
		}
		return params;
	}

	@Override
	public String compose(Map<String, Object> params) {
		return "setmac 2 32769";
	}
}
