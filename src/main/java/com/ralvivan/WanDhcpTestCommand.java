/*
 * Queues a request whose composer and parser are this object. The command text is derived from a
 * WanConfig found under key_param_wan_instance in the parameter map. compose checks that map,
 * builds a comma-separated list of business types, and chooses a template from the VLAN mode.
 * Replies are handed to ResponseHelper.parseResult. Invalid parameters are logged under TAG and
 * end compose with a RuntimeException.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanDhcpTestCommand implements CommandComposer, ResponseParser,CommandTableRunner{
	/**
	 * Tag used for DebugLog messages when parameters are rejected.
	 */
	private static final String TAG = "fq";

	@Override
	public void execute(CommandTable2 ct)throws Exception
	{
		if(null != ct)
		{
			CommandRequest cmd = new CommandRequest();
			
			cmd.setId(CommandId.EG_SET_WAN_DHCP.ordinal());
			
			cmd.setName(CommandId.EG_SET_WAN_DHCP.toString());
			
			cmd.setAttributes(197122);
			
			cmd.setTimeout(15000);
			
			cmd.setComposer(this);
			
			cmd.setParser(this);
			
			try 
			{
				ct.addCmd(cmd);
			} 
			catch(Exception e)
			{
				throw new  Exception(e.toString() +":"+ cmd.getName() );
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) 
	{
		String cmdtmpl = "";
		// Rejects both a null map and a map lacking the WAN key before anything is read.
		if( ((null == params) || !params.containsKey( "key_param_wan_instance" ) )  ){
			DebugLog.logError(TAG, "参数为空或没有wan instance");
			throw new RuntimeException("参数为空或没有wan instance");
		}
		Object wanObj = params.get("key_param_wan_instance");
		// A null value fails instanceof too, so it is rejected along with objects of other types.
		if(!(wanObj instanceof com.ralvivan.WanConfig)){
			DebugLog.logError(TAG, "参数不是有效的wan instance" + wanObj);
			throw new RuntimeException("参数不是有效的wan instance");
		}
		WanConfig  wanInstance = (WanConfig) wanObj;

		DeviceConfigs.VlanMode vlanMode = wanInstance.getVlanMode();
		int vlan = wanInstance.getVlanId();

		List<DeviceConfigs.BusinessType> busiModes = wanInstance.getBusinessMode();
		
		String busi = "";
		// Builds the list in iteration order with a comma between entries; a single TR069 entry
		// gives just TR069.
		for( DeviceConfigs.BusinessType m : busiModes){
			if(busi.length()>0){
				busi += ",";
			}
			switch(m){
			case ONU_BUSINESS_INTERNET:
				busi += "INTERNET";
				break;	
			case ONU_BUSINESS_VOIP:
				busi += "VOIP";
				break;
			case ONU_BUSINESS_TR069:
				busi += "TR069";	
				break;
			case ONU_BUSINESS_OTHER:
				busi += "Other";	
				break;
			}
		}

		// The leading code is 2 for TAG, 0 for UNTAG and 1 for TRANSPARENT, and only TAG includes
		// the VLAN id. For example, TAG with vlan 200 and VOIP gives "sendcmd 71 wancdbg
		// addtestwandhcp 2 200 VOIP". Any other mode returns the empty string.
		switch(vlanMode){
		case ONU_VLAN_TAG:
			cmdtmpl="sendcmd 71 wancdbg addtestwandhcp %s %s %s";
			cmdtmpl = String.format(cmdtmpl, "2", vlan+"", busi);
			break;
		case ONU_VLAN_UNTAG:
			cmdtmpl="sendcmd 71 wancdbg addtestwandhcp %s %s";
			cmdtmpl = String.format(cmdtmpl, "0", busi);
			break;
		case ONU_VLAN_TRANSPARENT:
			cmdtmpl="sendcmd 71 wancdbg addtestwandhcp %s %s ";
			cmdtmpl = String.format(cmdtmpl, "1", busi);
			break;
		}
		return cmdtmpl;
	}

	@Override
	public HashMap<String, Object> parseResponse(String result) throws ParseException 
	{
		return ResponseHelper.parseResult(result);
	}
	
}
