/*
 * Registers a command that sets the TR-069 ACS password through a command table. compose reads
 * key_param_tr069_acs_pwd, checks it and maps it, then formats one "mdm setpv" line. parseResponse
 * uses the shared success-map parser.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置 TR069 的acs 的password命令。
 */
public class Tr069AcsPasswordCommand2 implements CommandComposer, ResponseParser, CommandTableRunner {

	public Tr069AcsPasswordCommand2() {}
	public static final String logTag = "cq";

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest cmd = new CommandRequest();
			cmd.setId(CommandId.EG_SET_TR069ACS_PASSWORD.ordinal());
			cmd.setName(CommandId.EG_SET_TR069ACS_PASSWORD.toString());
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
		if (params != null && params.containsKey("key_param_tr069_acs_pwd")) {
			String inputString = checkLine((String) params.get("key_param_tr069_acs_pwd"));
			// Any value containing "hgw" becomes exactly "hgw". This is checked before "cpe", so
			// "hgwcpe" gives "hgw", "mycpe" gives "cpe", and other values pass unchanged.
			if (inputString.contains("hgw")) {
				inputString = "hgw";
			} else if (inputString.contains("cpe")) {
				inputString = "cpe";
			}
			String cmd = String.format("mdm setpv InternetGatewayDevice.ManagementServer.Password %s", inputString);
			return cmd;
		} else {
			throw new RuntimeException("参数信息不全");
		}
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return DeviceUtils.parseSuccessMap(response);
	}

	/**
	 * Throws on any ASCII control character (below 0x20, or 0x7f), so a value cannot split the
	 * command line. Null is returned unchanged.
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
