/*
 * Registers a command that adds a routed WAN connection that gets its address by DHCP. compose
 * reads the WanConfig stored under key_param_wan_instance and joins its business types with
 * underscores. It takes the uplink from the DeviceInfo singleton's ONU type and formats one "ctwan
 * add" line. parseResponse passes the device reply to the shared success-map parser.
 */
package com.ralvivan;

import com.ralvivan.DeviceConfigs.BusinessType;
import com.ralvivan.DeviceConfigs.VlanMode;
import com.ralvivan.support.util.DebugLog;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanDhcpCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	private static final String logTag = "cu";

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest cmd = new CommandRequest();
			cmd.setId(CommandId.EG_SET_WAN_DHCP.ordinal());
			cmd.setName(CommandId.EG_SET_WAN_DHCP.toString());
			cmd.setAttributes(197122);
			cmd.setTimeout(15000);
			cmd.setComposer(this);
			cmd.setParser(this);
			try {
				commandTable.addCmd(cmd);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + cmd.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		String cmd = "";

		// A null map or a missing key throws before anything is read.
		if ((params == null) || (!params.containsKey("key_param_wan_instance"))) {
			DebugLog.logDebug(logTag, "参数为空或没有wan instance");
			throw new RuntimeException("参数为空或没有wan instance");
		}

		// 根据参数,创建WAN连接的Command 。
		WanConfig wi = (WanConfig) params.get("key_param_wan_instance");
		if (!(wi instanceof WanConfig)) {
			DebugLog.logDebug(logTag, "参数不是有效的wan instance" + wi.toString());
			throw new RuntimeException("参数不是有效的wan instance");
		}

		VlanMode vmode = wi.getVlanMode();
		int vlan = wi.getVlanId();
		List<BusinessType> bmode = wi.getBusinessMode();
		String bmode_str = "";
		// Four business types are named, and an underscore goes before each later entry once the
		// string is non-empty. Example: [INTERNET, TR069] gives "INTERNET_TR069".
		for (BusinessType bt : bmode) {
			if (bmode_str.length() > 0) {
				bmode_str += "_";
			}
			switch (bt) {
			case ONU_BUSINESS_INTERNET:
				bmode_str += "INTERNET";
				break;
			case ONU_BUSINESS_VOIP:
				bmode_str += "VOIP";
				break;
			case ONU_BUSINESS_TR069:
				bmode_str += "TR069";
				break;
			case ONU_BUSINESS_OTHER:
				bmode_str += "Other";
				break;
			default:
				break;
			}
		}

		String uplink = "unknow";
		// An UNKNOWN type logs an error but still builds the command with "unknow". Any type not
		// listed here also leaves "unknow".
		switch (DeviceInfo.getInstance().getOnuType()) {
		case UNKNOWN:
			uplink = "unknow";
			DebugLog.logError(logTag, "不能获取onu系统类型");
			break;
		case EPON:
			uplink = "epon";
			break;
		case GPON:
			uplink = "gpon";
			break;
		default:
			break;
		}

		// TAG passes the configured VLAN id, while UNTAG and TRANSPARENT pass -1. Example: UNTAG,
		// [VOIP], GPON gives "ctwan add --uplink gpon --mode route --waniptype dhcp --vlan -1
		// --servicemode VOIP". Any other mode returns the empty string from 580.
		switch (vmode) {
		case ONU_VLAN_TAG:
			cmd = String.format("ctwan add --uplink %s --mode route --waniptype dhcp --vlan %s --servicemode %s",
					uplink, vlan, bmode_str);
			break;
		case ONU_VLAN_UNTAG:
		case ONU_VLAN_TRANSPARENT:
			cmd = String.format("ctwan add --uplink %s --mode route --waniptype dhcp --vlan %s --servicemode %s",
					uplink, "-1", bmode_str);
			break;
		default:
			break;
		}
		return cmd;
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return DeviceUtils.parseSuccessMap(response);
	}
}
