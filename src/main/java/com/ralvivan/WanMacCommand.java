/*
 * Queues a request, with this object as composer and parser, whose text sets one MAC value taken
 * from the parameter map. compose looks for key_param_pon_mac1 through key_param_pon_mac5 in that
 * order and maps each key to its own fixed number in the command. Replies go to
 * ResponseHelper.parseResult.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class WanMacCommand implements CommandComposer, ResponseParser,CommandTableRunner{
	private static final String TAG = "fr";

	@Override
	public void execute(CommandTable2 ct)throws Exception
	{
		if(null != ct)
		{
			CommandRequest cmd = new CommandRequest();
			
			cmd.setId(CommandId.EG_SET_WAN_MAC.ordinal());
			
			cmd.setName(CommandId.EG_SET_WAN_MAC.toString());
			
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
		// Only a null map is rejected; it is logged under TAG and a RuntimeException is thrown.
		if( ((null == params)   ) ){
			DebugLog.logError(TAG, "参数为空");
			throw new RuntimeException("参数为空");
		}
		
		// The first key present wins, so a map holding both mac2 and mac4 uses only mac2. A value
		// v under key_param_pon_mac3 gives "setmac 1 258 v". A key mapped to null formats as
		// "null".
		if( params.containsKey( "key_param_pon_mac1") ){
			cmdtmpl = "setmac 1 256 %s";
			cmdtmpl = String.format(cmdtmpl, params.get("key_param_pon_mac1"));
		}else if( params.containsKey( "key_param_pon_mac2") ){
			cmdtmpl = "setmac 1 257 %s";
			cmdtmpl = String.format(cmdtmpl, params.get("key_param_pon_mac2"));
		}else if( params.containsKey( "key_param_pon_mac3") ){
			cmdtmpl = "setmac 1 258 %s";
			cmdtmpl = String.format(cmdtmpl, params.get("key_param_pon_mac3"));
		}else if( params.containsKey( "key_param_pon_mac4") ){
			cmdtmpl = "setmac 1 259 %s";
			cmdtmpl = String.format(cmdtmpl, params.get("key_param_pon_mac4"));
		}else if( params.containsKey( "key_param_pon_mac5") ){
			cmdtmpl = "setmac 1 260 %s";
			cmdtmpl = String.format(cmdtmpl, params.get("key_param_pon_mac5"));
		}
		// With none of the five keys present, the empty string is returned.
		return cmdtmpl;
	}

	@Override
	public HashMap<String, Object> parseResponse(String result) throws ParseException 
	{
		return ResponseHelper.parseResult(result);
	}
	
}
