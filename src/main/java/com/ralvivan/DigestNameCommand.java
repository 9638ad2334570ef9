/*
 * Registers the EG_SET_DIGEST_NAME request with a command table, with this object as both composer
 * and parser. Composing returns an empty string whatever the map holds, and parsing returns null
 * for any reply.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class DigestNameCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public String compose(Map<String, Object> params) {
		return "";

	}

	@Override
	public HashMap<String, Object> parseResponse(String result)
			throws ParseException {
		return null;
	}

	@Override
	public void execute(CommandTable2 cmdt) throws Exception {
		// When the table is null, execute returns without registering anything and without
		// throwing.
		if (null != cmdt) {
			CommandRequest cmdRequest = new CommandRequest();
			cmdRequest.setId(CommandId.EG_SET_DIGEST_NAME.ordinal());
			cmdRequest.setName(CommandId.EG_SET_DIGEST_NAME.toString());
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
