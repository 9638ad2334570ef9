/*
 * Queues a query for one WAN connection instance and turns the reply into named fields. compose
 * puts the instance number from the parameter map into the command line. parseResponse reads the
 * reply line by line: lines starting with DNS1 carry up to three comma-separated DNS entries, and
 * every other line is split at colons and matched on its label. Recognised values become
 * DeviceConfigs constants or plain strings, stored under keys that begin with
 * key_param_wan_instance.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//wan instance查询指令
public class WanInstanceQuery implements CommandComposer, ResponseParser, CommandTableRunner{
	private static final String logTag = WanInstanceQuery.class.getSimpleName();
	//下发指令把对应信息放入table的对应位置
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_GET_WAN_INSTANCE.ordinal());
			request.setName(CommandId.EG_GET_WAN_INSTANCE.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			try{
				table.addCmd(request);
			}catch (Exception e) {
				throw new Exception(e.toString()+":"+request.getName());
			}
		}
	}
	//按照相应协议组包组包
	@Override
	public String compose(Map<String, Object> param) {
		// The instance must be present as a String; for instance "1" the command is "sendcmd 71
		// wancdbg showtestwan 1". A missing key logs the map and throws a RuntimeException.
		if(!param.containsKey("key_param_wan_instance")) {
			DebugLog.error(logTag, "参数错误！没有wan连接实例号！" + param.toString());
			throw new RuntimeException("参数错误！没有wan连接实例号！");
		} else {
			String cmd = String.format("sendcmd 71 wancdbg showtestwan %s",
					(String)param.get("key_param_wan_instance"));
			DebugLog.debug(logTag, cmd);
			return cmd;
		}
	}
	//按照相应协议解析结果
	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A null or empty reply throws a ParseException at offset 0.
		if(TextUtils.isEmpty(response)) {
			throw new ParseException("命令没有返回",0);
		} else {
			String[] lines = response.split("\r\n");
			for(String line : lines) {
				if(line.startsWith("DNS1")) {
					// Entries are split at commas and then at colons, so "DNS1:a,DNS2:b" stores a
					// under the dns1 key and b under the dns2 key.
					String[] dns = line.split(",");
					if(dns.length > 0) {
						for(String dns_info : dns) {
							String[] dnss = dns_info.split(":");
							if(dnss.length > 1) {
								if(dnss[0].contains("DNS1")) {
									map.put("key_param_wan_instance_dns1", dnss[1]);
								} else if(dnss[0].contains("DNS2")) {
									map.put("key_param_wan_instance_dns2", dnss[1]);
								} else if(dnss[0].contains("DNS3")) {
									map.put("key_param_wan_instance_dns3", dnss[1]);
								}
							}
						}
					}
				} else {
					// Only the first two colon-separated pieces are used, so a value that holds a
					// colon keeps only its part before that colon. Values are not trimmed, so
					// "VLAN ID: 10" stores " 10" with its space.
					String[] params = line.split(":");
					// Lines without a colon are skipped. Labels other than mode are matched with
					// contains and tested in the order below, so the first test that matches wins.
					if(params.length >= 2) {
						// The mode label must match exactly, so "Vlan mode" falls through to its
						// own branch below; an unrecognised mode value leaves the netmode key
						// absent.
						if(params[0].equals("mode")) {
							if(params[1].contains("PPPoE")) {
								map.put("key_param_wan_instance_netmode", DeviceConfigs.NetMode.ONU_NET_PPPOE);
							} else if(params[1].contains("Bridge")) {
								map.put("key_param_wan_instance_netmode", DeviceConfigs.NetMode.ONU_NET_BRIDGE);
							} else if(params[1].contains("Static")) {
								map.put("key_param_wan_instance_netmode", DeviceConfigs.NetMode.ONU_NET_STATIC);
							} else if(params[1].contains("DHCP")) {
								map.put("key_param_wan_instance_netmode", DeviceConfigs.NetMode.ONU_NET_DHCP);
							}
						} else if(params[0].contains("WANC Name")) {
							map.put("key_param_wan_instance_name", params[1]);
						} else if(params[0].contains("NAT Enabled")) {
							map.put("key_param_wan_instance_nat_enable", params[1]);
						} else if(params[0].contains("Vlan mode")) {
							if(params[1].contains("Tag")) {
								map.put("key_param_wan_instance_vlan_tag", DeviceConfigs.VlanMode.ONU_VLAN_TAG);
							} else if(params[1].contains("Untag")) {
								map.put("key_param_wan_instance_vlan_tag", DeviceConfigs.VlanMode.ONU_VLAN_UNTAG);
							} else if(params[1].contains("Transparent")) {
								map.put("key_param_wan_instance_vlan_tag", DeviceConfigs.VlanMode.ONU_VLAN_TRANSPARENT);
							}
						} else if(params[0].contains("VLAN ID")) {
							map.put("key_param_wan_instance_vlan_id", params[1]);
						} else if(params[0].contains("IP Address")) {
							map.put("key_param_wan_instance_ip", params[1]);
						} else if(params[0].contains("conn_status")) {
							map.put("key_param_wan_instance_conn_state", params[1]);
						} else if(params[0].contains("SubnetMask")) {
							map.put("key_param_wan_instance_netmask", params[1]);
						} else if(params[0].contains("GateWay")) {
							map.put("key_param_wan_instance_netgate", params[1]);
						} else if(params[0].contains("Username")) {
							map.put("key_param_wan_instance_ppppoe_user", params[1]);
						} else if(params[0].contains("Pwd")) {
							map.put("key_param_wan_instance_pppoe_pwd", params[1]);
						} else if(params[0].contains("Servlist")) {
							// Each comma-separated service is mapped on its own and unknown ones
							// are dropped. The list is stored even when empty, and "INTERNET,VOIP"
							// gives two entries.
							String[] type = params[1].split(",");
							List<DeviceConfigs.BusinessType> list_type = new ArrayList<DeviceConfigs.BusinessType>();
							if(type.length > 0) {
								for(String typestr : type) {
									if(typestr.contains("INTERNET")) {
										list_type.add(DeviceConfigs.BusinessType.ONU_BUSINESS_INTERNET);
									} else if(typestr.contains("VOIP")) {
										list_type.add(DeviceConfigs.BusinessType.ONU_BUSINESS_VOIP);
									} else if(typestr.contains("TR069")) {
										list_type.add(DeviceConfigs.BusinessType.ONU_BUSINESS_TR069);
									} else if(typestr.contains("Other")) {
										list_type.add(DeviceConfigs.BusinessType.ONU_BUSINESS_OTHER);
									}
								}
							}
							map.put("key_param_wan_instance_business_mode", list_type);
						}
					}
				}
			}
		}
		return map;
	}

}
