/*
 * Builds the device command that creates a routed PPPoE WAN from the WanConfig passed under
 * "key_param_wan_instance". compose checks the parameters and rejects credentials that contain
 * whitespace or control characters. It then joins the business types into a service mode, takes
 * the uplink type from the DeviceInfo singleton and formats one "ctwan add" line. execute queues
 * the request with a 15-second timeout, and parseResponse hands the reply to
 * DeviceUtils.parseSuccessMap.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ralvivan.DeviceConfigs.BusinessType;
import com.ralvivan.DeviceConfigs.VlanMode;
import com.ralvivan.support.util.DebugLog;

/**
 * 联机创建
 * 
 */

public class PppoeWanCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	/**
	 * Tag for the DebugLog messages of this class.
	 */
	private static final String TAG = "cv";

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest request = new CommandRequest();

			request.setId(CommandId.EG_SET_WAN_PPPOE.ordinal());
			request.setName(CommandId.EG_SET_WAN_PPPOE.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			try {
				commandTable.addCmd(request);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		String commands = "";
		// A missing map or missing key is logged and thrown as a RuntimeException, rather than
		// producing an empty command.
		if (params == null || !params.containsKey("key_param_wan_instance")) {
			DebugLog.logError(TAG, "参数为空或没有wan instance");
			throw new RuntimeException("参数为空或没有wan instance");
		}

		WanConfig wan = (WanConfig) params.get("key_param_wan_instance");
		if (!(wan instanceof WanConfig)) {
			DebugLog.logError(TAG, "参数不是有效的wan instance" + wan.toString());
			throw new RuntimeException("参数不是有效的wan instance");
		}

		VlanMode vlanMode = wan.getVlanMode();
		int vlanId = wan.getVlanId();
		// User and password go unquoted into a space-separated command line, so any whitespace or
		// control character would split it. A null value passes the check and is formatted as
		// "null".
		String user = checkArgument("username", wan.getUser());
		String password = checkArgument("password", wan.getPassword());

		List<BusinessType> businesses = wan.getBusinessMode();
		String businessStr = "";
		// Joins names with "_" in list order, so [INTERNET, VOIP] gives "INTERNET_VOIP". An empty
		// list gives an empty service mode.
		for (BusinessType businessType : businesses) {
			if (businessStr.length() > 0) {
				businessStr = businessStr + "_";
			}

			switch (businessType) {
			case ONU_BUSINESS_INTERNET:
				businessStr = businessStr + "INTERNET";
				break;
			case ONU_BUSINESS_VOIP:
				businessStr = businessStr + "VOIP";
				break;
			case ONU_BUSINESS_TR069:
				businessStr = businessStr + "TR069";
				break;
			case ONU_BUSINESS_OTHER:
				businessStr = businessStr + "Other";
				break;
			default:
				break;
			}
		}

		// "unknow" is kept for UNKNOWN or any unmatched type and is still sent as the uplink
		// value; only a warning is logged.
		String unType = "unknow";
		switch (DeviceInfo.getInstance().getOnuType()) {
		case UNKNOWN:
			unType = "unknow";
			DebugLog.logWarn(TAG, "不能获取onu系统类型");
			break;
		case EPON:
			unType = "epon";
			break;
		case GPON:
			unType = "gpon";
			break;
		default:
			break;
		}

		// Tagged mode sends the configured VLAN id, while transparent and untagged modes both send
		// -1. Any other mode leaves commands empty, and that empty string is returned.
		switch (vlanMode) {
		case ONU_VLAN_TAG:
			commands = String.format(
					"ctwan add --uplink %s --mode route --waniptype pppoe --vlan %s --username %s --password %s --servicemode %s",
					unType, vlanId, user, password, businessStr);
			break;
		case ONU_VLAN_TRANSPARENT:
		case ONU_VLAN_UNTAG:
			commands = String
					.format("ctwan add --uplink %s --mode route --waniptype pppoe --vlan %s --username %s --password %s --servicemode %s",
							unType, "-1", user, password, businessStr);
			break;
		default:
			break;
		}

		return commands;
	}

	@Override
	public HashMap<String, Object> parseResponse(String responses) throws ParseException {
		return DeviceUtils.parseSuccessMap(responses);
	}

	/**
	 * Returns the value unchanged so it can wrap a getter inline. It throws on the first
	 * whitespace or ISO control character and names the field in the message. For example, "my
	 * pass" fails at index 2.
	 */
	private static String checkArgument(String name, String value) {
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (Character.isWhitespace(c) || Character.isISOControl(c)) {
					DebugLog.logError(TAG, "参数包含无效字符: " + name);
					throw new RuntimeException("参数包含无效字符: " + name);
				}
			}
		}
		return value;
	}

}
