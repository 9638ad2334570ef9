/*
 * Queues a request, with this object as composer and parser, whose command text is built from a
 * WanConfig stored in the parameter map under key_param_wan_instance. compose validates the map,
 * joins the config's business types into a comma list, and then picks a template by VLAN mode.
 * Replies go to ResponseHelper.parseResult. A bad map makes compose log the error under TAG and
 * throw a RuntimeException instead of returning text.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanBridgeTestCommand implements CommandComposer, ResponseParser,CommandTableRunner{
	/**
	 * Log tag passed to DebugLog when compose rejects its parameters.
	 */
	private static final String TAG = "fp";

	@Override
	public void execute(CommandTable2 ct)throws Exception
	{
		if(null != ct)
		{
			CommandRequest cmd = new CommandRequest();
			
			cmd.setId(CommandId.EG_SET_WAN_BRIDGE.ordinal());
			
			cmd.setName(CommandId.EG_SET_WAN_BRIDGE.toString());
			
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
		// Both a null map and a map without the key are rejected before any lookup.
		if( ((null == params) || !params.containsKey( "key_param_wan_instance" ) )  ){
			DebugLog.logError(TAG, "参数为空或没有wan instance");
			throw new RuntimeException("参数为空或没有wan instance");
		}
		Object wanObj = params.get("key_param_wan_instance");
		// instanceof is also false for a null value, so a key mapped to null is rejected here.
		if(!(wanObj instanceof com.ralvivan.WanConfig)){
			DebugLog.logError(TAG, "参数不是有效的wan instance" + wanObj); 
			throw new RuntimeException("参数不是有效的wan instance");
		}
		WanConfig  wanInstance = (WanConfig) wanObj;

		DeviceConfigs.VlanMode vlanMode = wanInstance.getVlanMode();
		int vlan = wanInstance.getVlanId();
		
		List<DeviceConfigs.BusinessType> busiModes = wanInstance.getBusinessMode();
		
		String busi = "";
		// Entries are joined in list order with a comma before each one after the first, so
		// INTERNET then VOIP gives INTERNET,VOIP.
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

		// The mode selects the leading code and whether the VLAN id is included. For example, TAG
		// with vlan 100 and INTERNET,VOIP gives "sendcmd 71 wancdbg addtestwanbr  2 100
		// INTERNET,VOIP", while UNTAG drops the id and uses 0. A mode outside these three cases
		// leaves the empty string.
		switch(vlanMode){
		case ONU_VLAN_TAG:
			cmdtmpl="sendcmd 71 wancdbg addtestwanbr  %s %s %s";
			cmdtmpl = String.format(cmdtmpl, "2", vlan+"", busi);
			break;
		case ONU_VLAN_UNTAG:
			cmdtmpl="sendcmd 71 wancdbg addtestwanbr  %s %s";
			cmdtmpl = String.format(cmdtmpl, "0", busi);
			break;
		case ONU_VLAN_TRANSPARENT:
			cmdtmpl="sendcmd 71 wancdbg addtestwanbr  %s %s ";
			cmdtmpl = String.format(cmdtmpl, "1", busi);
			break;
		}
		return cmdtmpl;
	}

	@Override
	public HashMap<String, Object> parseResponse(String result)throws ParseException
	{
		return ResponseHelper.parseResult(result);
	}
}
