/*
 * Registers EG_SET_TRACE_ENABLE with this object as composer and parser. compose builds "trace
 * telnet on" with a quoted host IP and port. The reply is parsed by
 * ResponseHelper.parsePromptResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.support.util.DebugLog;

public class TraceEnableCommand implements CommandComposer, ResponseParser, CommandTableRunner{

	private static final String TAG = "fh";
	@Override
	public void execute(CommandTable2 ct) throws Exception {
		if (null != ct) {
			CommandRequest request = new CommandRequest();			
			request.setId(CommandId.EG_SET_TRACE_ENABLE.ordinal());
			request.setName(CommandId.EG_SET_TRACE_ENABLE.toString());
			request.setAttributes(197122);
			request.setTimeout(15000);
			request.setComposer(this);
			request.setParser(this);
			try {
				ct.addCmd(request);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		if(params == null){
			DebugLog.e(TAG, "参数为空");
			throw new RuntimeException("参数为空");
		}
		final String KEY_IP = "key_param_trace_host_ip";
		final String KEY_PORT = "key_param_trace_host_port";
		// A null map was rejected above; a missing IP key or a missing port key is each logged and
		// thrown as its own RuntimeException. A key mapped to null still passes and is sent as
		// 'null'.
		if(params.containsKey(KEY_IP)){			
			String strIp = (String)params.get(KEY_IP);
			if(params.containsKey(KEY_PORT)){
				//开启 trace模式 <ip> <port>
				String strCmd = String.format("sendcmd 71 trace telnet on %s %s", shellQuote(strIp),shellQuote((String)params.get(KEY_PORT)));
				DebugLog.e(TAG, "SetTraceEnable:" + strCmd);
				return strCmd;
			}else{
				DebugLog.e(TAG, "没有Port参数");
				throw new RuntimeException("没有Port参数");
			}		
		}else{
			DebugLog.e(TAG, "没有IP参数");
			throw new RuntimeException("没有IP参数");
		}		
	}

	/**
	 * Encloses the value in single quotes and turns each inner quote into '\''; for example, a'b
	 * becomes 'a'\''b'.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	@Override
	public HashMap<String, Object> parseResponse(String result) throws ParseException {
		DebugLog.e(TAG, "ret___SetTraceEnable:" + result);
		// The raw reply is logged under TAG before parsing, and the parser's map is returned as
		// is.
		return ResponseHelper.parsePromptResult(result);
	}
}
