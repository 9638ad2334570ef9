/*
 * Registers a command that reads the GPON registration state and maps the reply to one entry under
 * "key_param_gpon_reg_state". execute queues a request with this object as composer and parser, so
 * the command table sends the "gpon status" text and passes the reply to parseResponse.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.DeviceConfigs.GponRegState;

/**
 * gponReg读取
 * 
 */

public class GponRegCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest request = new CommandRequest();

			request.setId(CommandId.G_GET_GPON_REG.ordinal());
			request.setName(CommandId.G_GET_GPON_REG.toString());
			request.setAttributes(65793);
			request.setComposer(this);
			request.setParser(this);
			try {
				commandTable.addCmd(request);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		return "gpon status";
	}

	@Override
	public HashMap<String, Object> parseResponse(String responses) throws ParseException {
		HashMap<String, Object> gponRegMap = new HashMap<String, Object>();
		// A null or empty reply throws ParseException at offset 0 instead of producing a default
		// state.
		if (TextUtils.isEmpty(responses)) {
			throw new ParseException("命令没有返回", 0);
		}

		String[] response = responses.split("\r\n");
		// Starts at REG_INIT, so a reply with no state token still yields REG_INIT. Each non-empty
		// line is tested for "O1" to "O8" in order, and the last matching line decides. For
		// example, lines that mention "O3" and then "O5" end as REG_OPERATION. A line containing
		// both "O1" and "O5" reads as REG_INIT, because "O1" is checked first.
		GponRegState regStage = GponRegState.REG_INIT;
		for (String str : response) {
			if (TextUtils.isEmpty(str)) {
			} else if (str.contains("O1")) {
				regStage = GponRegState.REG_INIT;
			} else if (str.contains("O2")) {
				regStage = GponRegState.REG_STANDBY;
			} else if (str.contains("O3")) {
				regStage = GponRegState.REG_SN;
			} else if (str.contains("O4")) {
				regStage = GponRegState.REG_RANGING;
			} else if (str.contains("O5")) {
				regStage = GponRegState.REG_OPERATION;
			} else if (str.contains("O6")) {
				regStage = GponRegState.REG_POPUP;
			} else if (str.contains("O7")) {
				regStage = GponRegState.REG_EMERGANCY_STOP;
			} else if (str.contains("O8")) {
				regStage = GponRegState.REG_INVALID_STATE;
			}
		}
		gponRegMap.put("key_param_gpon_reg_state", regStage);
		return gponRegMap;
	}

}
