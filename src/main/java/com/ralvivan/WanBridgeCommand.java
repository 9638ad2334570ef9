/*
 * Registers a command that adds a bridge-mode WAN connection. compose reads the WanConfig stored
 * under key_param_wan_instance and joins its business types into a list. It takes the uplink from
 * the DeviceInfo singleton's ONU type and formats one "ctwan add" line. parseResponse passes the
 * reply to the shared success-map parser.
 */
package com.ralvivan;

import com.ralvivan.DeviceConfigs.BusinessType;
import com.ralvivan.DeviceConfigs.VlanMode;
import com.ralvivan.support.util.DebugLog;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanBridgeCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	private static final String logTag = "ct";

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest cmd = new CommandRequest();
			cmd.setId(CommandId.EG_SET_WAN_BRIDGE.ordinal());
			cmd.setName(CommandId.EG_SET_WAN_BRIDGE.toString());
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
		String resultCmd = "";

		// A null map or a missing key throws before anything is read.
		if ((params == null) || (!params.containsKey("key_param_wan_instance"))) {
			DebugLog.logDebug(logTag, "参数为空或没有wan instance");
			throw new RuntimeException("参数为空或没有wan instance");
		}

		// 根据参数,创建WAN连接的Command 。
		Object wiObj = params.get("key_param_wan_instance");
		// The instanceof test also rejects a null value stored under the key.
		if (!(wiObj instanceof WanConfig)) {
			DebugLog.logDebug(logTag, "参数不是有效的wan instance" + wiObj);
			throw new RuntimeException("参数不是有效的wan instance");

		}
		WanConfig wi = (WanConfig) wiObj;
		int vlan = wi.getVlanId();
		List<BusinessType> businessModes = wi.getBusinessMode();
		String businessModesStr = "";
		// Only INTERNET and OTHER write a name. A comma goes before each later entry once the
		// string is non-empty, so [INTERNET, OTHER] gives "INTERNET,Other".
		for (BusinessType bt : businessModes) {
			if (businessModesStr.length() > 0) {
				// 业务参数以,分隔。
				businessModesStr += ",";
			}
			switch (bt) {
			case ONU_BUSINESS_INTERNET:
				businessModesStr += "INTERNET";
				break;
			case ONU_BUSINESS_OTHER:
				businessModesStr += "Other";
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
		VlanMode vmode = wi.getVlanMode();
		// TAG passes the configured VLAN id, while UNTAG and TRANSPARENT pass -1. Example: TAG,
		// VLAN 41, [INTERNET], EPON gives "ctwan add --uplink epon --mode bridge --vlan 41
		// --servicemode INTERNET". Any other mode returns the empty string.
		switch (vmode) {
		case ONU_VLAN_TAG:
			resultCmd = String.format("ctwan add --uplink %s --mode bridge --vlan %s --servicemode %s", uplink,
					vlan, businessModesStr);
			break;
		case ONU_VLAN_UNTAG:
		case ONU_VLAN_TRANSPARENT:
			resultCmd = String.format("ctwan add --uplink %s --mode bridge --vlan %s --servicemode %s", uplink,
					"-1", businessModesStr);
			break;
		default:
			break;
		}
		return resultCmd;
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return DeviceUtils.parseSuccessMap(response);
	}
}
