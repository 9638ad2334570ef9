/*
 * Builds the device command that creates a routed WAN with static addressing from the WanConfig
 * under "key_param_wan_instance". compose checks the parameters and rejects address fields that
 * contain whitespace or control characters. It then joins the business types into a service mode,
 * reads the uplink type from the DeviceInfo singleton and formats one "ctwan add" line. execute
 * queues it with a 15-second timeout, and parseResponse hands the reply to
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

public class StaticWanCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	/**
	 * Tag for the DebugLog messages of this class.
	 */
	private static final String TAG = "cw";

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest request = new CommandRequest();

			request.setId(CommandId.EG_SET_WAN_STATIC.ordinal());
			request.setName(CommandId.EG_SET_WAN_STATIC.toString());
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
		// returning an empty command.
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
		// All five fields are spliced unquoted into a space-separated line, so each must be free
		// of whitespace and control characters. The name passed in is the one reported on failure.
		// A null value passes the check and is formatted as "null".
		String ip = checkArgument("ipaddr", wan.getIp());
		String netmask = checkArgument("netmask", wan.getNetmask());
		String gateway = checkArgument("gateway", wan.getGateway());
		String dns1 = checkArgument("primarydns", wan.getDns1());
		String dns2 = checkArgument("secondarydns", wan.getDns2());

		List<BusinessType> businesses = wan.getBusinessMode();
		String businessStr = "";
		// Joins names with "_" in list order, so [VOIP, TR069] gives "VOIP_TR069". An empty list
		// gives an empty service mode.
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
		
		// "unknow" is kept for UNKNOWN or any unmatched type and is still sent as the uplink; only
		// a warning is logged.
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
		
		// The netmask follows the IP address as a second token after "--ipaddr", with no flag of
		// its own. Tagged mode sends the configured VLAN id, while transparent and untagged modes
		// send -1. Any other mode returns an empty string.
		switch (vlanMode) {
		case ONU_VLAN_TAG:
			commands = String
					.format("ctwan add --uplink %s --mode route --waniptype static --vlan %s --ipaddr %s %s --gateway %s --primarydns %s --secondarydns %s --servicemode %s",
							unType, vlanId, ip, netmask, gateway, dns1, dns2, businessStr);
			break;
		case ONU_VLAN_TRANSPARENT:
		case ONU_VLAN_UNTAG:
			commands = String
					.format("ctwan add --uplink %s --mode route --waniptype static --vlan %s --ipaddr %s %s --gateway %s --primarydns %s --secondarydns %s --servicemode %s",
							unType, "-1", ip, netmask, gateway, dns1, dns2, businessStr);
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
	 * Returns the value unchanged when it is valid. It throws on the first whitespace or ISO
	 * control character and names the field in the message.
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
