/*
 * Builds the "pondbg setloid" command carrying the LOID from the parameter map and registers it as
 * EG_SET_LOID, with this object as composer and parser. Replies go to ResponseHelper.parseResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.support.util.DebugLog;

/**
 * LOID的设置
 */
public class LoidCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	private static final String TAG = "ew";
	@Override
	public String compose(Map<String, Object> params) {
		String cmdString = "";
		// A null map or a missing key is logged under TAG and then thrown as a RuntimeException.
		// The value must be a String, or the cast fails.
		if(params != null && params.containsKey("key_param_epon_loid")){
			cmdString = String.format("sendcmd 71 pondbg setloid %s", shellQuote((String)params.get("key_param_epon_loid")));
		}else{
			DebugLog.log(TAG, "没有找到设置的loid参数值");
			throw new RuntimeException("没有找到设置的loid参数值");
		}
		return cmdString;
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' so it stays one
	 * literal shell argument. For example, ab'c becomes 'ab'\''c', and a null value becomes
	 * 'null'.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	@Override
	public HashMap<String, Object> parseResponse(String result)
			throws ParseException {
		return ResponseHelper.parseResult(result);
	}
	@Override
	public void execute(CommandTable2 cmdt) throws Exception {
		if (null != cmdt) {
			CommandRequest cmdRequest = new CommandRequest();
			cmdRequest.setId(CommandId.EG_SET_LOID.ordinal());
			cmdRequest.setName(CommandId.EG_SET_LOID.toString());
			cmdRequest.setAttributes(197122);
			cmdRequest.setTimeout(15000);
			cmdRequest.setComposer(this);
			cmdRequest.setParser(this);
			try {
				cmdt.addCmd(cmdRequest);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + cmdRequest.getName());
			}
		}
	}

}
