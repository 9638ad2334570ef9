/*
 * Registers a command that sets the EPON LOID, and optionally its password, through a command
 * table. execute queues a request with this object as both composer and parser. compose later
 * builds one "loid" line from the parameter map, and parseResponse passes the reply to the shared
 * success-map parser.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class EponLoidCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	private static final String logTag = "cm";

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		// A null table is skipped, and nothing is registered.
		if (commandTable != null) {
			CommandRequest cmd = new CommandRequest();
			cmd.setId(CommandId.EG_SET_LOID_PWD.ordinal());
			cmd.setName(CommandId.EG_SET_LOID_PWD.toString());
			cmd.setAttributes(197122);
			cmd.setTimeout(15000);
			cmd.setComposer(this);
			cmd.setParser(this);
			try {
				commandTable.addCmd(cmd);
			} catch (Exception e) {
				// The command name is appended so the error shows which registration failed.
				throw new Exception(e.toString() + ":" + cmd.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		String ploid, ppwd;
		if (params != null && params.containsKey("key_param_epon_loid")) {
			ploid = checkLine((String) params.get("key_param_epon_loid"));
		} else {
			DebugLog.logError(logTag, "没有找到设置的loid参数值");
			throw new RuntimeException("没有找到设置的loid参数值");
		}

		// params is known to be non-null here, because the branch above throws otherwise.
		if (!params.containsKey("key_param_onu_loid_pwd")) {
			// 没有设置epon 密码参数时，命令中只带loid。
			ppwd = "20202020202020202020";
			// Example: loid "abc" gives "loid --loid abc".
			return String.format("loid --loid %s", ploid, ppwd);
		} else {
			// 设置epon 密码参数。
			ppwd = checkLine((String) params.get("key_param_onu_loid_pwd"));
			return String.format("loid --loid %s --password %s", ploid, ppwd);
		}
	}

	/**
	 * Rejects any ASCII control character (below 0x20, or 0x7f), because it would break the single
	 * command line. A null value is returned unchanged.
	 */
	private static String checkLine(String value) {
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c < 0x20 || c == 0x7f) {
					DebugLog.logError(logTag, "参数包含非法字符");
					throw new RuntimeException("参数包含非法字符");
				}
			}
		}
		return value;
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return DeviceUtils.parseSuccessMap(response);
	}

}
