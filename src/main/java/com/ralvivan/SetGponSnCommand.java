package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the G_SET_SN command and builds its device line. One instance acts as callback,
 * response parser and codec at once.
 */
public class SetGponSnCommand implements CommandCallback, ResponseParser, CommandCodec {

	private static final String TAG = "gf";
	@Override
	public void execute(CommandExecutor aCmdTable) throws Exception {
		if (aCmdTable != null) {
			CommandRequest rg = new CommandRequest();
			rg.setId(CommandId.G_SET_SN.ordinal());
			rg.setName(CommandId.G_SET_SN.toString());
			// 66050 is 0x10202, which is the GPON (0x10000), CONFIG (0x200) and SET (2) bits that
			// CommandTable logs by name.
			rg.setAttributes(66050);
			rg.setTimeout(15000);
			rg.setComposer(this);
			rg.setParser(this);
			try {
				aCmdTable.addCmd(rg);
			} catch (Exception ex) {
				// Only the text of the cause is kept, with the command name appended.
				throw new Exception(ex.toString() + ":" + rg.getName());
			}
		}
	}
	@Override
	public String compose(Map<String, Object> param) {
		// A null map or a missing key throws before any command text is built.
		if (param == null || !param.containsKey("key_param_gpon_sn")) {
			DebugLog.logError(TAG, "没有找到设置的gpon sn参数值");
			throw new RuntimeException("没有找到设置的gpon sn参数值");
		}
		String cmd = String.format("setmac 1 2177 %s", (String) param.get("key_param_gpon_sn"));
		return cmd;
	}
	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return ResponseHelper.parseResult(response);
	}
}
