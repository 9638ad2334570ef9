/*
 * Reads the TR-069 inform state with an mdm getpv query and maps the reply text to a ReportState
 * under key_param_tr069_inform_state. parseResponse scans the trimmed lines in order and stops at
 * the first line that contains a known marker. If no line matches, the default that is set before
 * the loop is returned.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.DeviceConfigs.ReportState;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class Tr069InformStateCommand implements CommandCallback,
		ResponseParser, CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_GET_TR069_STATUS_INFORM.ordinal());

			commandRequest
					.setName(CommandId.EG_GET_TR069_STATUS_INFORM.toString());
			commandRequest
					.setAttributes(196865);
			commandRequest.setComposer(this);
			commandRequest.setParser(this);
			try {
				poster.addCmd(commandRequest);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + commandRequest.getName());
			}
		}
	}

	@Override
	public HashMap<String, Object> parseResponse(String responseBody)
			throws ParseException {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		if (TextUtils.isEmpty(responseBody)) {
			throw new ParseException("命令没有返回", 0);
		}

		String[] result = responseBody.split("\r\n");
		
		// This default applies to any reply without a recognised marker, including one made only
		// of blank lines.
		resultMap.put(
				"key_param_tr069_inform_state",
				ReportState.NO_REPORT_GATEWAY_IS_BOOTING);
		// Markers are tested on each line in this order, so a line holding two markers maps to the
		// earlier one. For example, a line with both Auth_Fail and Inform_Success yields
		// REPORTED_AUTH_FAIL.
		for (String string : result) {
			string = string.trim();
			if (!TextUtils.isEmpty(string)) {
				if (string.contains("Invalid_WANConn")) {
					resultMap.put(
							"key_param_tr069_inform_state",
							ReportState.NO_REPORT_NO_REMOTE_WAN_CONN);
					// Breaking out of the loop here leads to the same map being returned as the
					// return statements in the other branches, so the effect is identical.
					break;
				}
				if (string.contains("WANConn_Down")) {
					resultMap
							.put("key_param_tr069_inform_state",
									ReportState.NO_REPORT_REMOTE_WAN_IS_INVALID);
					return resultMap;
				}
				if (string.contains("Invalid_Config")) {
					resultMap.put(
							"key_param_tr069_inform_state",
							ReportState.NO_REPORT_INVDLID_ACS_CONFIG);
					return resultMap;
				}
				if (string.contains("Resolve_Fail")) {
					resultMap
							.put("key_param_tr069_inform_state",
									ReportState.NO_REPORT_ACS_RESOLVE_FAIL);
					return resultMap;
				}
				if (string.contains("DNS_NULL")) {
					resultMap.put(
							"key_param_tr069_inform_state",
							ReportState.NO_REPORT_WAN_DNS_IS_NULL);
					return resultMap;
				}
				if (string.contains("Auth_Fail")) {
					resultMap.put(
							"key_param_tr069_inform_state",
							ReportState.REPORTED_AUTH_FAIL);
					return resultMap;
				}
				if (string.contains("No_Response")) {
					resultMap.put(
							"key_param_tr069_inform_state",
							ReportState.REPORTED_NO_RESPONSE);
					return resultMap;
				}
				if (string.contains("Session_INT")) {
					resultMap.put(
							"key_param_tr069_inform_state",
							ReportState.SESSION_INTERRUPT);
					return resultMap;
				}

				if (string.contains("Inform_Success")) {
					resultMap.put(
							"key_param_tr069_inform_state",
							ReportState.REPORTED_SUCCESS);
					return resultMap;
				}
			}
		}
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> paramsMap) {
		// Reads only the InformState parameter; parseResponse above decides which marker the reply
		// carries.
		return "mdm getpv InternetGatewayDevice.X_BROADCOM_COM_AppCfg.Tr69cCfg.InformState";
	}

}
