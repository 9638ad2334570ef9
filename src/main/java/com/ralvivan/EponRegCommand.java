/*
 * Registers a command that reads the EPON link status and turns the reply into a one-entry map.
 * execute queues a request with this object as both composer and parser, so the command table
 * sends the text from compose and hands the reply to parseResponse, which stores the state under
 * "key_param_epon_reg_state".
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.DeviceConfigs.PortLinkState;

/**
 * eponReg读取
 * 
 */

public class EponRegCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		// A null table is ignored, so nothing is queued and no error is raised.
		if (commandTable != null) {
			CommandRequest request = new CommandRequest();

			request.setId(CommandId.E_GET_EPON_REG.ordinal());
			request.setName(CommandId.E_GET_EPON_REG.toString());
			request.setAttributes(131329);
			request.setComposer(this);
			request.setParser(this);
			try {
				commandTable.addCmd(request);
			} catch (Exception e) {
				// Appends the command name so the failing registration can be identified; the
				// original exception survives only as text.
				throw new Exception(e.toString() + ":" + request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		return "epon status";
	}

	@Override
	public HashMap<String, Object> parseResponse(String responses) throws ParseException {
		HashMap<String, Object> eponRegMap = new HashMap<String, Object>();
		if (TextUtils.isEmpty(responses)) {
			throw new ParseException("命令没有返回", 0);
		}

		String[] response = responses.split("\r\n");
		// Defaults to NoLink when no line matches. Later lines overwrite earlier ones, and within
		// one line "Up" is tested first, so a line holding both "Up" and "NoLink" reads as Up.
		PortLinkState linkState = PortLinkState.NoLink;
		for (String str : response) {
			if (TextUtils.isEmpty(str)) {
			} else if (str.contains("Up")) {
				linkState = PortLinkState.Up;
			} else if (str.contains("NoLink")) {
				linkState = PortLinkState.NoLink;
			} else if (str.contains("Error")) {
				linkState = PortLinkState.Error;
			} else if (str.contains("Disabled")) {
				linkState = PortLinkState.Disabled;
			}
		}
		eponRegMap.put("key_param_epon_reg_state", linkState);
		return eponRegMap;
	}

}
