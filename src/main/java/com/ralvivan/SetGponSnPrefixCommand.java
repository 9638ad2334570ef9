package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers G_SET_SN_PREFIX and builds the "setmac 1 2176" line from the prefix parameter.
 */
public class SetGponSnPrefixCommand implements CommandCallback, ResponseParser, CommandCodec {

	@Override
	public void execute(CommandExecutor aCmdTable) throws Exception {
		if (aCmdTable != null) {
			CommandRequest rg = new CommandRequest();
			rg.setId(CommandId.G_SET_SN_PREFIX.ordinal());
			rg.setName(CommandId.G_SET_SN_PREFIX.toString());
			// 66050 = 0x10202, the GPON, CONFIG and SET bits, the same attributes as the SN and SN
			// password commands.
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
		String prefix = null;
		// Throws when the map is null or lacks the prefix key.
		if (param == null || !param.containsKey("key_param_gpon_sn_prefix")) {
			throw new RuntimeException("参数为空sn prefix");
		}
		prefix = (String) param.get("key_param_gpon_sn_prefix");
		String cmd = String.format("setmac 1 2176 %s", prefix);
		return cmd;
	}
	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return ResponseHelper.parseResult(response);
	}
}
