/*
 * Queries the TR069 status and maps three reported fields onto DeviceConfigs enum values: remote
 * connection, Inform reporting and configuration delivery. execute queues a CommandRequest with
 * this object as composer and parser, and compose returns fixed command text. parseResponse stores
 * a default for every key first, so all three keys are present even when no line matches. Each
 * recognised line then overwrites its key.
 */
package com.ralvivan;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询TR069状态指令
 * 
 */
public class Tr069StatusCommand implements CommandComposer, ResponseParser,
		CommandTableRunner {

	@Override
	public void execute(CommandTable2 ct) throws Exception {
		if (null == ct)
			return;
		CommandRequest req = new CommandRequest();
		req.setId(CommandId.EG_GET_TR069_STATUS.ordinal());
		req.setName(CommandId.EG_GET_TR069_STATUS.toString());
		req.setAttributes(196865);
		req.setComposer(this);
		req.setParser(this);
		try {
			ct.addCmd(req);
		} catch (Exception e) {
			throw new Exception(e.toString() + ":" + req.getName());
		}

	}

	@Override
	public HashMap<String, Object> parseResponse(String responseStr)
			throws ParseException {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		if (TextUtils.isEmpty(responseStr)) {
			throw new ParseException("命令没有返回", 0);
		}
		String[] responseStrArr = responseStr.split("\r\n");
		// The defaults are: no remote request, not reported because the gateway is booting, and no
		// configuration issued.
		DeviceConfigs.ConnReqState connReqSt = DeviceConfigs.ConnReqState.NO_REMOTE_REQ;
		resultMap.put("key_param_tr069_conn_state", connReqSt);
		DeviceConfigs.ReportState reportSt = DeviceConfigs.ReportState.NO_REPORT_GATEWAY_IS_BOOTING;
		resultMap.put("key_param_tr069_inform_state", reportSt);
		DeviceConfigs.ItmsIssueState issueSt = DeviceConfigs.ItmsIssueState.ITMS_NOT_ISSUE_CONFIG;
		resultMap.put("key_param_tr069_service_status", issueSt);
		// The state variables carry across lines. A later line with an unrecognised value
		// therefore stores the previous state again, not the default.
		for (String retInfo : responseStrArr) {
			String[] infoArr = retInfo.split(":");
			// Lines without a colon are skipped, and only the text up to a second colon is
			// examined.
			if (infoArr == null || infoArr.length <= 1) {
				continue;
			}
			if (infoArr[0].contains("ConnectStatus")) {// 远程连接
				// The checks run in order using contains, so the first matching token wins. For
				// example, "CONN_SUCC" maps to ConnReq_Success, and an unlisted value keeps the
				// earlier state.
				if (infoArr[1].contains("NOT_CONN")) {
					connReqSt = DeviceConfigs.ConnReqState.NO_REMOTE_REQ;
				} else if (infoArr[1].contains("CONN_CANCEL")) {
					connReqSt = DeviceConfigs.ConnReqState.Session_INT;
				} else if (infoArr[1].contains("CONN_SUCC")) {
					connReqSt = DeviceConfigs.ConnReqState.ConnReq_Success;
				}
				resultMap.put("key_param_tr069_conn_state", connReqSt);
			} else if (infoArr[0].contains("InformStatus")) {// 上报INFORM
				if (infoArr[1].contains("NOT_START")) {
					// Within NOT_START, the values ISSTARTING and NO_ACS_INFO leave reportSt
					// unchanged. If only such a line is seen, the booting default is reported.
					if (infoArr[1].contains("ISSTARTING")) {
						// 状态保持不变
					} else if (infoArr[1].contains("NO_REASON")) {
						reportSt = DeviceConfigs.ReportState.UNKNOWN_ERROR;
					} else if (infoArr[1].contains("NO_TR069_WAN")) {
						reportSt = DeviceConfigs.ReportState.NO_REPORT_NO_REMOTE_WAN_CONN;
					} else if (infoArr[1].contains("TR069_WAN_NOTON")) {
						reportSt = DeviceConfigs.ReportState.NO_REPORT_REMOTE_WAN_IS_INVALID;
					} else if (infoArr[1].contains("NO_TR069_DNS")) {
						reportSt = DeviceConfigs.ReportState.NO_REPORT_WAN_DNS_IS_NULL;
					} else if (infoArr[1].contains("NO_ACS_INFO")) {
						// 状态保持不变
					}
				} else if (infoArr[1].contains("INFORMING")) {
					reportSt = DeviceConfigs.ReportState.REPORTING;
				} else if (infoArr[1].contains("FAIL")) {
					if (infoArr[1].contains("NORESPONSE")) { // 上报无响应
						reportSt = DeviceConfigs.ReportState.REPORTED_NO_RESPONSE;
					} else if (infoArr[1].contains("CANCEL")) { // 会话中断
						reportSt = DeviceConfigs.ReportState.SESSION_INTERRUPT;
					} else if (infoArr[1].contains("AUTH_FAIL")) { // 上报认证失败
						reportSt = DeviceConfigs.ReportState.NO_REPORT_INVDLID_ACS_CONFIG;
					} else if (infoArr[1].contains("DNS_FAIL")) { // 上报dns解析失败
						reportSt = DeviceConfigs.ReportState.NO_REPORT_ACS_RESOLVE_FAIL;
					}
				} else if (infoArr[1].contains("SUCC")) {
					reportSt = DeviceConfigs.ReportState.REPORTED_SUCCESS;
				}
				resultMap.put("key_param_tr069_inform_state", reportSt);
			} else if (infoArr[0].contains("ServiceStatus")) {// 下发配置
				// For example, "ServiceStatus: SETCONFIG_SUCCESS" maps to ITMS_ISSUED_SUCCESS. A
				// value matching none of the four tokens keeps the current state.
				if (infoArr[1].contains("SETCONFIG_START")) { // 正在下发配置
					issueSt = DeviceConfigs.ItmsIssueState.ITMS_IS_ISSUING_CONFIG;
				} else if (infoArr[1].contains("SETCONFIG_SUCCESS")) { // 下发配置成功
					issueSt = DeviceConfigs.ItmsIssueState.ITMS_ISSUED_SUCCESS;
				} else if (infoArr[1].contains("SETCONFIG_FAIL")) { // 下发配置失败
					issueSt = DeviceConfigs.ItmsIssueState.ITMS_ISSUED_FAIL;
				} else if (infoArr[1].contains("NO_RESULT")) { // 无下发配置结果
					issueSt = DeviceConfigs.ItmsIssueState.ITMS_NOT_ISSUE_CONFIG;
				}
				resultMap.put("key_param_tr069_service_status", issueSt);
			}
		}
		return resultMap;
	}

	@Override
	public String compose(Map<String, Object> params) {
		StringBuilder command = new StringBuilder();
		command.append("sendcmd 71 othertest tr069test showtr069status");
		return command.toString();
	}

}
