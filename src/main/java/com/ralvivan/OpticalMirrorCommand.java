/*
 * Registers a command that mirrors wan0 traffic to lan1. compose ignores its parameters and
 * returns a fixed script. execute queues the request in the command table, with this object as
 * composer and parser.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class OpticalMirrorCommand implements CommandComposer, ResponseParser,
		CommandTableRunner {

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest cmd = new CommandRequest();
			cmd.setId(CommandId.EG_SET_OPTICAL_MAPPING_TO_LAN.ordinal());
			cmd.setName(CommandId.EG_SET_OPTICAL_MAPPING_TO_LAN
					.toString());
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
	public HashMap<String, Object> parseResponse(String response)
			throws ParseException {
		return DeviceUtils.parseSuccessMap("SUCCESS");
	}

	/**
	 * The script opens a shell and runs one bs command that sends both rx and tx of wan0 to lan1.
	 * It then exits. Each line ends in CRLF.
	 */
	@Override
	public String compose(Map<String, Object> params) {
		// sh
		// bs /b/c port/index=wan0
		// mirror_cfg={rx_dst_port={port/index=lan1},tx_dst_port={port/index=lan1}}
		// exit
		return "sh\r\n"
				+ "bs /b/c port/index=wan0 mirror_cfg={rx_dst_port={port/index=lan1},tx_dst_port={port/index=lan1}}\r\n"
				+ "exit\r\n";
	}
}
