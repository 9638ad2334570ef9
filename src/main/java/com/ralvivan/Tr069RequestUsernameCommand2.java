/*
 * Registers a command that sets the TR-069 connection request username through a command table.
 * compose checks the value under key_param_tr069_request_user and formats it into one "mdm setpv"
 * line. parseResponse passes the device reply to the shared success-map parser.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置 TR069 的 connection request Username 。
 */
public class Tr069RequestUsernameCommand2 implements CommandComposer,ResponseParser,CommandTableRunner {
	public Tr069RequestUsernameCommand2() {			}
	public static final String logTag = "cp";

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest cmd = new CommandRequest();
			cmd.setId(CommandId.EG_SET_TR069ACS_CONNECTION_REQUEST_USERNAME.ordinal());
			cmd.setName(CommandId.EG_SET_TR069ACS_CONNECTION_REQUEST_USERNAME.toString());
			cmd.setAttributes(197122);
			cmd.setTimeout(15000);
			cmd.setComposer(this);
			cmd.setParser(this);
			try {
				commandTable.addCmd(cmd);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + cmd.getName());
			}
		}
			    
	}

	@Override
	public String compose(Map<String, Object> params) {
		// A null map or a missing key throws before any command is built.
		if (params!=null && params.containsKey("key_param_tr069_request_user")){
			String  pwdValue= checkLine((String) params.get("key_param_tr069_request_user"));
			// The value is inserted with no quoting. Example: "acs" gives "mdm setpv
			// InternetGatewayDevice.ManagementServer.ConnectionRequestUsername acs".
			String cmd = String.format("mdm setpv InternetGatewayDevice.ManagementServer.ConnectionRequestUsername %s", pwdValue);
			return cmd;
		}else{
			throw new RuntimeException("参数信息不全");
		}
	}

	@Override
	public HashMap<String, Object> parseResponse(String response)
			throws ParseException {
		return DeviceUtils.parseSuccessMap(response);
	}

	/**
	 * Throws on any ASCII control character (below 0x20, or 0x7f), so the value stays on one line.
	 * Null is returned unchanged.
	 */
	private static String checkLine(String value) {
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c < 0x20 || c == 0x7f) {
					throw new RuntimeException("参数包含非法字符");
				}
			}
		}
		return value;
	}

}
