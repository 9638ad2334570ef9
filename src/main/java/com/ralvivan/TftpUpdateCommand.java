/*
 * Builds a TFTP fetch command that loads a firmware image for an EPON or GPON partition, queued
 * with a 90-second timeout. compose reads the partition type and image name from params and throws
 * unless both are usable, and parseResponse ignores the device reply.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import com.ralvivan.DeviceInfo.OnuType;

/**
 * tftp更新
 * 
 */

public class TftpUpdateCommand implements CommandComposer, ResponseParser, CommandTableRunner {

	@Override
	public void execute(CommandTable2 commandTable) throws Exception {
		if (commandTable != null) {
			CommandRequest request = new CommandRequest();

			request.setId(CommandId.EG_TFTP_UPDATE_VERSION.ordinal());
			request.setName(CommandId.EG_TFTP_UPDATE_VERSION.toString());
			request.setAttributes(197122);
			request.setTimeout(90000);
			request.setComposer(this);
			request.setParser(this);
			try {
				commandTable.addCmd(request);
			} catch (Exception e) {
				throw new Exception(e.toString() + ":" + request.getName());
			}
		}
	}

	@Override
	public String compose(Map<String, Object> params) {
		// If either key is missing, the empty branch falls through to the exception at the end of
		// the method.
		if (params == null || !params.containsKey("key_param_broadcom_partition")
				|| !params.containsKey("key_param_broadcom_update_image_name")) {
		} else {
			OnuType onuType = (OnuType) params.get("key_param_broadcom_partition");
			String imageName = (String) params.get("key_param_broadcom_update_image_name");
			if (imageName != null) {
				// The image name is spliced unquoted into the command, so whitespace or a control
				// character is rejected before any command is built.
				for (int i = 0; i < imageName.length(); i++) {
					char c = imageName.charAt(i);
					if (Character.isWhitespace(c) || Character.isISOControl(c)) {
						throw new RuntimeException("参数包含无效字符: image name");
					}
				}
			}
			// EPON selects the "ie" type flag and GPON selects "ig". Every other partition type
			// breaks out of the switch and reaches the exception below.
			switch (onuType) {
			case EPON:
				return String.format("tftp -g -t ie -f %s 192.168.2.2", imageName);
			case GPON:
				return String.format("tftp -g -t ig -f %s 192.168.2.2", imageName);
			default:
				break;
			}
		}

		// Reached when parameters are missing or the partition is neither EPON nor GPON, so
		// compose never returns an empty command.
		throw new RuntimeException("没有分区信息");
	}

	@Override
	public HashMap<String, Object> parseResponse(String responses) throws ParseException {
		// The update always reports success, whatever the device answered
		return DeviceUtils.parseSuccessMap("SUCCESS");
	}

}
