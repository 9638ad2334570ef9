/*
 * Queues the "setmac show" query and reads up to five MAC values from its reply into fixed keys.
 * parseResponse splits the reply into lines and keeps those containing "is set to". It then
 * matches the text before that phrase against five labels, one per MAC slot.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

//业务mac地址查询
public class WanMacQuery implements CommandComposer, ResponseParser, CommandTableRunner {
	private static final String logTag = WanMacQuery.class.getSimpleName();
	/*
								Protect MAC is set to 020d00000123.

								MAC1[ID:   256] set to 020d00000105.
	 */
	
	/**
	 * 下发指令把对应信息放入table的对应位置
	 */
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_GET_WAN_MAC.ordinal());
			request.setName(CommandId.EG_GET_WAN_MAC.toString());
			// No timeout is set here, so the CommandRequest default applies.
			request.setAttributes(197121);
			request.setComposer(this);
			request.setParser(this);
			try{
				table.addCmd(request);
			}catch (Exception e) {
				throw new Exception(e.toString()+":"+request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> param) {
		return "setmac show";
	}

	/**
	 * 按照相应协议解析结果
	 */
	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String mac1 = "";
		String mac2 = "";
		String mac3 = "";
		String mac4 = "";
		String mac5 = "";
		if(TextUtils.isEmpty(response)) {
			throw new ParseException("命令没有返回", 0);
		} else {
			String[] lines = response.split("\r\n");
			if(lines.length > 0) {
				for(String line : lines) {
					DebugLog.debug(logTag, "wan mac:" + line);
					// The value is everything after "is set to", trimmed, so "MAC2[ID:   257] is
					// set to abc" stores abc as mac2.
					String[] strs = line.split("is set to");
					if(strs.length > 1) {
						strs[1] = strs[1].trim();
						// The checks are separate ifs rather than an else chain, so every label is
						// tested on each matching line, and a later line for the same slot
						// overwrites an earlier one.
						if(strs[0].contains("MAC1[ID:   256]") && (strs.length > 1)) {
							mac1 = strs[1].trim();
						} if(strs[0].contains("MAC2[ID:   257]") && (strs.length > 1)) {
							mac2 = strs[1].trim();
						} if(strs[0].contains("MAC3[ID:   258]") && (strs.length > 1)) {
							mac3 = strs[1].trim();
						} if(strs[0].contains("MAC4[ID:   259]") && (strs.length > 1)) {
							mac4 = strs[1].trim();
						} if(strs[0].contains("MAC5[ID:   260]") && (strs.length > 1)) {
							mac5 = strs[1].trim();
						}
					}
				}
			}
		}
		// For any non-empty reply all five keys are put, and a slot with no matching line keeps
		// the empty string.
		map.put("key_param_pon_mac1", mac1);
		map.put("key_param_pon_mac2", mac2);
		map.put("key_param_pon_mac3", mac3);
		map.put("key_param_pon_mac4", mac4);
		map.put("key_param_pon_mac5", mac5);
		return map;
	}

}
