/*
 * Runs ctwan showstatus and builds one WanConfig per connection from its key: value lines, then
 * renames connections using the names returned by OnuCmdsUtils.getWanNames. Lines are read in
 * order, and each field line updates the WanConfig created by the most recent index: line, so
 * index: must come before the fields of each connection. The list is returned under
 * key_param_wan_instance_list; because parseResponse is synchronized, calls on one object do not
 * interleave.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.DeviceConfigs.BusinessType;
import com.ralvivan.DeviceConfigs.NetMode;
import com.ralvivan.DeviceConfigs.VlanMode;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WanInfoCommand implements CommandCallback, ResponseParser,
		CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_GET_WAN_INFO.ordinal());
			commandRequest.setName(CommandId.EG_GET_WAN_INFO.toString());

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
		// This flag is set by a mode: line, and waniptype: lines change the net mode only while it
		// is true, that is, after a route mode. It is not reset at index:, so it carries over from
		// the previous connection until the next mode: line.
		boolean convert2Bridg = false;
		for (String line : result) {
			if (!TextUtils.isEmpty(line)) {
				if (line.contains("index:")) {
					instance = new WanConfig();
					instance.setIndex(DeviceUtils.splitValue(line, ":"));
					wanInstances.add(instance);
				} else if (line.contains("username:")) {
					// This branch is tested before the name: branch because a username: line also
					// contains name: and would otherwise be taken as the connection name.
					instance.setUser(DeviceUtils.splitValue(line, ":"));
				} else if (line.contains("name:")) {
					// The same value is stored twice: the instance name is later matched against
					// the OnuCmdsUtils names, while the name may be overwritten by that match.
					instance.setName(DeviceUtils.splitValue(line, ":"));
					instance.setInstanceName(DeviceUtils.splitValue(line, ":"));
				} else if (line.contains("servicemode:")) {
					// servicemode: is tested before mode: for the same substring reason. A value
					// such as INTERNET_TR069 yields both ONU_BUSINESS_INTERNET and
					// ONU_BUSINESS_TR069.
					ArrayList<BusinessType> businessModes = new ArrayList<BusinessType>();
					String mode = DeviceUtils.splitValue(line, ":");
					if (mode.contains("INTERNET")) {
						businessModes.add(BusinessType.ONU_BUSINESS_INTERNET);
					}
					if (mode.contains("TR069")) {
						businessModes.add(BusinessType.ONU_BUSINESS_TR069);
					}
					if (mode.contains("VOIP")) {
						businessModes.add(BusinessType.ONU_BUSINESS_VOIP);
					}
					if (mode.contains("Other")) {
						businessModes.add(BusinessType.ONU_BUSINESS_OTHER);
					}

					instance.setBusinessMode(businessModes);
				} else if (line.contains("mode:")) {
					String netMode = DeviceUtils.splitValue(line, ":");

					if (netMode.contains("bridge")) {
						convert2Bridg = false;
						instance.setNetMode(NetMode.ONU_NET_BRIDGE);
					} else if (netMode.contains("route")) {
						convert2Bridg = true;
					}
				} else if (line.contains("waniptype:") && convert2Bridg) {
					String netType = DeviceUtils.splitValue(line, ":");
					if (netType.contains("pppoe")) {
						instance.setNetMode(NetMode.ONU_NET_PPPOE);
					} else if (netType.contains("dhcp")) {
						instance.setNetMode(NetMode.ONU_NET_DHCP);
					} else if (netType.contains("static")) {
						instance.setNetMode(NetMode.ONU_NET_STATIC);
					}
				} else if (line.contains("vid:")) {
					String vid = DeviceUtils.splitValue(line, ":");
					// Any value containing -1 marks an untagged connection with VLAN id -1.
					// Otherwise the whole value must parse as an int, so 45 gives tagged VLAN 45,
					// and non-numeric text throws NumberFormatException out of parseResponse.
					if (vid.contains("-1")) {
						instance.setVlanMode(VlanMode.ONU_VLAN_UNTAG);
						instance.setVlanId(-1);
					} else {
						instance.setVlanMode(VlanMode.ONU_VLAN_TAG);
						instance.setVlanId(Integer.parseInt(vid));
					}
				} else if (line.contains("password:")) {
					instance.setPassword(DeviceUtils.splitValue(line, ":"));
				} else if (line.contains("ipaddr:")) {
					instance.setIp(DeviceUtils.splitValue(line, ":"));
				} else if (line.contains("netmask:")) {
					instance.setNetmask(DeviceUtils.splitValue(line, ":"));
				} else if (line.contains("gateway:")) {
					instance.setGateway(DeviceUtils.splitValue(line, ":"));
				} else if (line.contains("primarydns")) {
					instance.setDns1(DeviceUtils.splitValue(line, ":"));
				} else if (line.contains("secondarydns")) {
					instance.setDns2(DeviceUtils.splitValue(line, ":"));
				} else if (line.contains("status:")) {
					String connType = DeviceUtils.splitValue(line, ":");
					// Only the listed states are recorded, each as a fixed string; any other
					// status text leaves the connection state unset.
					if (connType.contains("Unconfigured")) {
						instance.setConnState("Unconfigured");
					} else if (connType.contains("Connecting")) {
						instance.setConnState("Connecting");
					} else if (connType.contains("Connected")) {
						instance.setConnState("Connected");
					} else if (connType.contains("PendingDisconnect")) {
						instance.setConnState("PendingDisconnect");
					} else if (connType.contains("Disconneting")) {
						instance.setConnState("Disconneting");
					} else if (connType.contains("Disconnected")) {
						instance.setConnState("Disconnected");
					}
				}
			}
		}
		// Any exception from the OnuCmdsUtils lookup or from the matching is printed and
		// swallowed, so the list is still returned with the names read from this reply.
		try {
			ArrayList<WanConfig> wanName = new OnuCmdsUtils().getWanNames();
			if (wanName != null && wanName.size() > 0) {
				
				for (WanConfig wanConfig : wanName) {
					for (WanConfig wanConfig2 : wanInstances) {
						// Matching is by substring: the looked-up instance name must contain this
						// connection's instance name, so veip0.1 matches veip0. Each looked-up
						// entry renames only the first connection it matches.
						if (wanConfig.getInstanceName().contains(wanConfig2.getInstanceName())) {
							wanConfig2.setName(wanConfig.getName());
							break;
						}
					}
					
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultMap.put("key_param_wan_instance_list", wanInstances);
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> paramsMap) {
		return "ctwan showstatus";
	}

}
