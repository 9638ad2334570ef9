/*
 * Queues a request, with this object as composer and parser, whose command text comes from a
 * WanConfig stored under key_param_wan_instance. Besides the VLAN mode, VLAN id and business
 * types, compose puts the config's user and password into the text. It first checks that each is
 * non-empty and free of whitespace and control characters, using isSingleArgument. Failures are
 * logged under TAG and thrown as a RuntimeException, and replies go to ResponseHelper.parseResult.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanPppoeTestCommand implements CommandComposer, ResponseParser,CommandTableRunner{
	private static final String TAG = "fs";

	@Override
	public void execute(CommandTable2 ct)throws Exception
	{
		if(null != ct)
		{
			CommandRequest cmd = new CommandRequest();
			
			cmd.setId(CommandId.EG_SET_WAN_PPPOE.ordinal());
			
			cmd.setName(CommandId.EG_SET_WAN_PPPOE.toString());
			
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
		// A null map or a missing key is refused before the map is read.
		if( ((null == params) || !params.containsKey( "key_param_wan_instance" ) )  ){
			DebugLog.logError(TAG, "参数为空或没有wan instance");
			throw new RuntimeException("参数为空或没有wan instance");
		}
		Object wanObj = params.get("key_param_wan_instance");
		// instanceof is false for null as well, so a null value is rejected too.
		if(!(wanObj instanceof com.ralvivan.WanConfig)){
			DebugLog.logError(TAG, "参数不是有效的wan instance" + wanObj);
			throw new RuntimeException("参数不是有效的wan instance");
		}
		WanConfig  wanInstance = (WanConfig) wanObj;

		DeviceConfigs.VlanMode vlanMode = wanInstance.getVlanMode();
		int vlan = wanInstance.getVlanId();

		String user = wanInstance.getUser();
		String password = wanInstance.getPassword();
		// Every field is joined into the command with single spaces, so a space inside a user name
		// or password would split it into extra arguments. Empty strings are refused as well.
		if(!isSingleArgument(user) || !isSingleArgument(password) || "".equals(user) || "".equals(password)){
			DebugLog.logError(TAG, "用户名或密码包含空白或控制字符");
			throw new RuntimeException("用户名或密码包含空白或控制字符");
		}
		List<DeviceConfigs.BusinessType> busiModes = wanInstance.getBusinessMode();
		
		String busi = "";
		// The list is joined in order with commas; for example, INTERNET and TR069 give
		// INTERNET,TR069.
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

		// For example, TAG with vlan 10, user u, password p and INTERNET gives "sendcmd 71 wancdbg
		// addtestwanppp  2 10 u p INTERNET". UNTAG and TRANSPARENT omit the id and lead with 0 and
		// 1, and any other mode returns the empty string.
		switch(vlanMode){
		case ONU_VLAN_TAG:
			cmdtmpl="sendcmd 71 wancdbg addtestwanppp  %s %s %s %s %s";
			cmdtmpl = String.format(cmdtmpl, "2", vlan+"", user, password, busi);
			break;
		case ONU_VLAN_UNTAG:
			cmdtmpl="sendcmd 71 wancdbg addtestwanppp  %s %s %s %s";
			cmdtmpl = String.format(cmdtmpl, "0", user, password, busi);
			break;
		case ONU_VLAN_TRANSPARENT:
			cmdtmpl="sendcmd 71 wancdbg addtestwanppp  %s %s %s %s";
			cmdtmpl = String.format(cmdtmpl, "1", user, password, busi);
			break;
		}
		return cmdtmpl;
	}

	@Override
	public HashMap<String, Object> parseResponse(String result)throws ParseException
	{
		return ResponseHelper.parseResult(result);
	}

	/**
	 * Scans each character and returns false at the first whitespace or ISO control character. An
	 * empty or null value counts as a single argument here, so callers must check emptiness
	 * separately.
	 */
	private static boolean isSingleArgument(String value)
	{
		if(value == null){
			return true;
		}
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			if(Character.isWhitespace(c) || Character.isISOControl(c)){
				return false;
			}
		}
		return true;
	}

}
