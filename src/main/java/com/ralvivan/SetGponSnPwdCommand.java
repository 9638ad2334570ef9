package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers G_SET_SN_PWD and builds the "setmac 1 2178" line.
 */
public class SetGponSnPwdCommand implements CommandCallback, ResponseParser, CommandCodec {

	@Override
	public void execute(CommandExecutor aCmdTable) throws Exception {
		if (aCmdTable != null) {
			CommandRequest rg = new CommandRequest();
			rg.setId(CommandId.G_SET_SN_PWD.ordinal());
			rg.setName(CommandId.G_SET_SN_PWD.toString());
			rg.setAttributes(66050);
			rg.setTimeout(15000);
			rg.setComposer(this);
			rg.setParser(this);
			try {
				aCmdTable.addCmd(rg);
			} catch (Exception ex) {
				throw new Exception(ex.toString() + ":" + rg.getName());
			}
		}
	}
	@Override
	public String compose(Map<String, Object> param) {
		String sn = null;
		// A null map and a missing key both throw the same message.
		if (param == null) {
			throw new RuntimeException("参数为空sn pwd");
		}
		if (param.containsKey("key_param_gpon_sn_pwd")) {
			sn = (String) param.get("key_param_gpon_sn_pwd");
		} else {
			throw new RuntimeException("参数为空sn pwd");
		}
		// The value is trimmed before its length is tested.
		sn = sn.trim();
		String cmd = null;
		// After trimming, a value of length 0 or 1 sends the bare command with no argument. For
		// example, " a " becomes "setmac 1 2178".
		if(sn.length()>1){
			cmd = String.format("setmac 1 2178 %s", sn);
		}else{
			cmd = String.format("setmac 1 2178");
		}
		return cmd;
	}
	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return ResponseHelper.parseResult(response);
	}
}
