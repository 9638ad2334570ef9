/*
 * Registers EG_SET_OPTICAL_MAPPING_TO_LAN with the fixed command "ifconfig mirror add nbif0 eth1".
 * compose never reads its map, so a null or empty map is accepted.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class OpticalMappingToLanCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public String compose(Map<String, Object> params) {
		return "ifconfig mirror add nbif0 eth1";
	}

	@Override
	public HashMap<String, Object> parseResponse(String result)
			throws ParseException {
		/**
		 * 不解析返回结果，直接按成功处理	<br/>
		 */
		return ResponseHelper.parseResult("success");
	}

	@Override
	public void execute(CommandTable2 cmdt) throws Exception {
		if (null != cmdt) {
			CommandRequest cmdRequest = new CommandRequest();
			cmdRequest.setId(CommandId.EG_SET_OPTICAL_MAPPING_TO_LAN.ordinal());
			cmdRequest.setName(CommandId.EG_SET_OPTICAL_MAPPING_TO_LAN.toString());
			cmdRequest.setAttributes(197122);
			cmdRequest.setTimeout(15000);
			cmdRequest.setComposer(this);
			cmdRequest.setParser(this);
			try {
				cmdt.addCmd(cmdRequest);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + cmdRequest.getName());
			}
		}
	}
	
}
