/*
 * Builds a request that sets RdpaWanType through pspctl, choosing EPON or GPON from the partition
 * type the caller puts in the parameter map. The request is queued with a 15000 timeout and this
 * object as both composer and parser, and the reply is parsed with DeviceUtils.parseArrowMap after
 * an empty one is rejected.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.DeviceInfo.OnuType;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class RdpaWanTypeCommand implements CommandCallback, ResponseParser,
		CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_SET_PSP_SET_RDPAWANTYPE.ordinal());
			commandRequest.setName(CommandId.EG_SET_PSP_SET_RDPAWANTYPE.toString());
			commandRequest
					.setAttributes(197122);
			commandRequest.setTimeout(15000);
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
	public String compose(Map<String, Object> paramsMap) {
		// The value under key_param_broadcom_partition is cast to OnuType. A null map, a missing
		// key, or any OnuType other than EPON or GPON falls through to the RuntimeException below.
		if (paramsMap != null && paramsMap.containsKey("key_param_broadcom_partition")) {
			OnuType onuType = (OnuType) paramsMap.get("key_param_broadcom_partition");
			switch (onuType) {
			case EPON:
				return "pspctl set RdpaWanType EPON";
			case GPON:
				return "pspctl set RdpaWanType GPON";
			default:
				break;
			}
		}
		throw new RuntimeException("没有分区信息");
	}

	@Override
	public HashMap<String, Object> parseResponse(String responseBody)
			throws ParseException {
		if (TextUtils.isEmpty(responseBody)) {
			throw new ParseException("命令没有返回", 0);
		}
		return DeviceUtils.parseArrowMap(responseBody);
	}
}
