/*
 * Runs wan show and builds a list of WanConfig entries, each holding a name token and an
 * instance-name token, returned under key_param_wan_instance_list_named. Only lines containing an
 * underscore are read, and each is split on spaces. A token with an underscore starts a new
 * WanConfig named by it, and a later token containing epon0, veip0 or ppp0 sets its instance name
 * and ends that line.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WanNameCommand implements CommandCallback, ResponseParser,
		CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_GET_WAN_NAME.ordinal());
			commandRequest.setName(CommandId.EG_GET_WAN_NAME.toString());

			commandRequest
					.setAttributes(197121);
			
			commandRequest.setComposer(this);
			commandRequest.setParser(this);
			try {
				poster.addCmd(commandRequest);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + commandRequest.getName());
			}
		}
	}

	@Override
	public synchronized HashMap<String, Object> parseResponse(String responseBody)
			throws ParseException {
		ArrayList<WanConfig> wanInstances = new ArrayList<WanConfig>();
		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		if (TextUtils.isEmpty(responseBody)) {
			throw new ParseException("命令没有返回", 0);
		}
		String[] result = responseBody.split("\r\n");
		WanConfig instance = null;
		for (String line : result) {
			// For example, the line br_1 veip0.2 yields a WanConfig named br_1 with instance name
			// veip0.2; tokens that match neither test are skipped.
			if (!TextUtils.isEmpty(line) && line.contains("_")) {
				String[] nums= line.split(" ");
				for (String string : nums) {
					if (!TextUtils.isEmpty(string)) {
						if (string.contains("_")) {
							 instance = new WanConfig();
							 instance.setName(string.trim());
							 wanInstances.add(instance);
						}else if (string.contains("epon0") || string.contains("veip0") || string.contains("ppp0")) {
							 instance.setInstanceName(string.trim());
							 break;
						}
					}
				}
			}
		}
		
		resultMap.put("key_param_wan_instance_list_named", wanInstances);
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> paramsMap) {
		return "wan show";
	}

}
