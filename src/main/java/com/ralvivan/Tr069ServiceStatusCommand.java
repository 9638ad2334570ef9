/*
 * Reads a numeric result code with mdm getpv and maps it to an ItmsIssueState under
 * key_param_tr069_service_status. Only the first trimmed line that BaseUtils.isNumeric accepts is
 * used; later lines are ignored.
 */
package com.ralvivan;

import android.text.TextUtils;

import com.ralvivan.DeviceConfigs.ItmsIssueState;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class Tr069ServiceStatusCommand implements CommandCallback,
		ResponseParser, CommandCodec {

	@Override
	public void execute(CommandExecutor poster) throws Exception {
		if (poster != null) {
			CommandRequest commandRequest = new CommandRequest();
			commandRequest.setId(CommandId.EG_GET_TR069_STATUS_ISSUE.ordinal());
			commandRequest.setName(CommandId.EG_GET_TR069_STATUS_ISSUE.toString());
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
		// This default applies when no line is numeric, and it is the same state that code 99
		// produces.
		resultMap.put(
				"key_param_tr069_service_status",
				ItmsIssueState.ITMS_NOT_ISSUE_CONFIG);
		// The default is stored before this check, yet an empty reply still throws instead of
		// returning it.
		if (TextUtils.isEmpty(responseBody)) {
			throw new ParseException("命令没有返回", 0);
		}
		/*
0:正在下发
1:配置成功
其他值:配置失败
99:没有配置 
		*/
		String[] result = responseBody.split("\r\n");

		for (String string : result) {
			string = string.trim();
			if (BaseUtils.isNumeric(string)) {
				int satuts = Integer.parseInt(string);
				switch (satuts) {
				case 0:
					resultMap.put(
							"key_param_tr069_service_status",
							ItmsIssueState.ITMS_IS_ISSUING_CONFIG);
					break;
				case 1:
					resultMap.put(
							"key_param_tr069_service_status",
							ItmsIssueState.ITMS_ISSUED_SUCCESS);
					break;
				case 99:
					resultMap.put(
							"key_param_tr069_service_status",
							ItmsIssueState.ITMS_NOT_ISSUE_CONFIG);
					break;
				default:
					resultMap.put(
							"key_param_tr069_service_status",
							ItmsIssueState.ITMS_ISSUED_FAIL);
					break;
				}
				// This break leaves the line loop, so once one numeric line has been handled the
				// rest of the reply is not examined. The breaks inside the switch only leave the
				// switch.
				break;
			}
		}
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> paramsMap) {
		return "mdm getpv InternetGatewayDevice.X_CT-COM_UserInfo.Result";
	}
}
