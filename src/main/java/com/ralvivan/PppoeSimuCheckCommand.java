/*
 * Queues a query for the PPPoE simulation status and turns its reply into a single state entry.
 * compose returns the same fixed line on every call, so the parameter map is never read.
 * parseResponse walks the reply line by line and splits each line at colons. It maps the port
 * state and error code numbers to DeviceConfigs.PppoeState values under one shared key.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class PppoeSimuCheckCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	private static final String logTag = PppoeSimuCheckCommand.class.getSimpleName();
	
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_PPPOE_SIMU_CHECK.ordinal());
			request.setName(CommandId.EG_PPPOE_SIMU_CHECK.toString());
			// This request sets no timeout, so it keeps the CommandRequest default.
			request.setAttributes(197121);
			request.setComposer(this);
			request.setParser(this);
			try{
				table.addCmd(request);
			}catch (Exception e) {
				throw new Exception(e.toString()+":"+request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> param) {
		return "sendcmd 71 wancdbg pppoeSimuGet 0";
	}

	//按行解析 名称:值 形式的仿真状态
	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		HashMap<String, Object> parsereturn = new HashMap<String, Object>();
		// A null or empty reply is an error reported at offset 0; a reply with no recognised lines
		// yields an empty map.
		if(TextUtils.isEmpty(response)) {
			throw new ParseException("命令没有返回",0);
		}
		DebugLog.debug(logTag, response);
		String[] strs = response.split("\r\n");
		if(strs.length > 0) {
			for(String str : strs) {
				// Only the text between the first and second colon is read as the value, and it
				// must match exactly, so "portState: 2" with a space stays UNKNOWN.
				String[] chscs = str.split(":");
				if(chscs.length > 1) {
					// Each line starts from UNKNOWN, so a number outside the listed cases is
					// stored as UNKNOWN.
					DeviceConfigs.PppoeState ret = DeviceConfigs.PppoeState.UNKNOWN;
					if(chscs[0].contains("tFailReason")) {
						//不解析
					} else if(chscs[0].contains("portState")) {
						//portState:3, 3表示pppoe拨号状态，失败
						//portState:2, 2表示pppoe拨号状态，成功
						if(chscs[1].equals("0")) {
							ret = DeviceConfigs.PppoeState.NO_START;
						} else if(chscs[1].equals("1")) {
							ret = DeviceConfigs.PppoeState.STARTING;
						} else if(chscs[1].equals("2")) {
							ret = DeviceConfigs.PppoeState.SUCCESS;
						} else if(chscs[1].equals("3")) {
							ret = DeviceConfigs.PppoeState.FAILED;
						}
						parsereturn.put("key_param_pppoe_simu_res_state", ret);
					} else if(chscs[0].contains("isSsucceed")) {
						//不解析
					} else if(chscs[0].contains("ErrCode")) {
						if(chscs[1].equals("0")) {                                           //没有错误码，0
							ret = DeviceConfigs.PppoeState.NO_ERR;
						} else if(chscs[1].equals("1")) {				                     //未知错误
							ret = DeviceConfigs.PppoeState.UNKNOWN;
						} else if(chscs[1].equals("2")) {			                         // 硬件不支持
							ret = DeviceConfigs.PppoeState.HW_NOT_SUPPORT;
						} else if(chscs[1].equals("3")) {			                         // vlan不存在
							ret = DeviceConfigs.PppoeState.VLAN_NOT_EXSIT;
						} else if(chscs[1].equals("4")) {			                         // PADI超时
							ret = DeviceConfigs.PppoeState.PADI_TIMEOUT;
						} else if(chscs[1].equals("5")) {			                         // PADR超时
							ret = DeviceConfigs.PppoeState.PADR_TIMEOUT;
						} else if(chscs[1].equals("6")) {			                         // LCP拨号失败
							ret = DeviceConfigs.PppoeState.LCP_FAILED;
						} else if(chscs[1].equals("7")) {			                         // 认证失败
							ret = DeviceConfigs.PppoeState.AUTH_FAILED;
						} else if(chscs[1].equals("8")) {			                         // ip无地址超时
							ret = DeviceConfigs.PppoeState.ADDR_FAILED;
						}
						// This is the same key that portState uses, so whichever of the two lines
						// comes later in the reply sets the result: "portState:2" followed by
						// "ErrCode:0" ends as NO_ERR.
						parsereturn.put("key_param_pppoe_simu_res_state", ret);
					}
				}
			}
		}
		return parsereturn;
	}

}
