package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

//开启pppoe仿真
public class PppoeSimuStartCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	private static final String logTag = PppoeSimuStartCommand.class.getSimpleName();
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_PPPOE_START.ordinal());
			request.setName(CommandId.EG_PPPOE_START.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			try{
				table.addCmd(request);
			}catch (Exception e) {
				throw new Exception(e.toString()+":"+request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> param) {
		// All three keys are required; a null map is rejected the same way.
		if(null == param || !param.containsKey("key_param_pppoe_simu_user")
				|| !param.containsKey("key_param_pppoe_simu_pwd")
				|| !param.containsKey("key_param_pppoe_simu_mac")) {
			DebugLog.error(logTag, "没有找到设置的PPPOE仿真参数");
			throw new RuntimeException("没有找到设置的PPPOE仿真参数");
		} else {
			// For example, user "u1", pwd "p1", mac "m1" gives "sendcmd 71 wancdbg pppoeSimuStart
			// 0 0 0 0 'u1' 'p1' 'm1'". Each value is quoted, so a space or a command separator
			// stays inside its own argument.
			String command = String.format("sendcmd 71 wancdbg pppoeSimuStart 0 0 0 0 %s %s %s", shellQuote((String)param.get("key_param_pppoe_simu_user")),
					shellQuote((String)param.get("key_param_pppoe_simu_pwd")), shellQuote((String)param.get("key_param_pppoe_simu_mac")));
			return command;
		}
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		// No result is parsed; callers get null.
		return null;
	}

	/**
	 * Single-quotes the value and rewrites each embedded quote as '\''. A null value becomes
	 * 'null'.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

}
