/*
 * Queues the ACS registration command on a command table and supplies its text and reply parser.
 * execute builds a request that carries this object as both composer and parser. compose turns the
 * LOID and password entries of the parameter map into the command line, and parseResponse defers
 * to ResponseHelper.parseResult.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

//开启acs注册命令
public class AcsRegisterCommand implements CommandComposer, ResponseParser, CommandTableRunner {
	@Override
    public void execute(CommandTable2 table) throws Exception {
		if(null != table) {
			CommandRequest request = new CommandRequest();
			request.setId(CommandId.EG_SET_ACS_REGISTE.ordinal());
			request.setName(CommandId.EG_SET_ACS_REGISTE.toString());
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
		// Both keys must be present, even when the password is empty; otherwise a RuntimeException
		// is thrown before any text is built.
		if(null == param || !param.containsKey("key_param_epon_loid")
				|| !param.containsKey("key_param_onu_loid_pwd")) {
			throw new RuntimeException("参数为空或没有loid/pwd");
		}
		String loid = (String)param.get("key_param_epon_loid");
		String pwd = (String)param.get("key_param_onu_loid_pwd");
		// With loid "L1", pwd "" gives "sendcmd 71 othertest tr069test regist L1", and pwd "P1"
		// gives "... regist L1 P1".
		if(pwd.isEmpty()) {
			return String.format("sendcmd 71 othertest tr069test regist %s", loid);
		} else {
			return String.format("sendcmd 71 othertest tr069test regist %s %s", loid, pwd);
		}
	}

	@Override
	public HashMap<String, Object> parseResponse(String response) throws ParseException {
		return ResponseHelper.parseResult(response);
	}

}
