package com.ralvivan;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;

/**
 * What the heartbeat, the device-info task and the WAN monitors call to run commands:
 * OnuCommandExecutor.
 */
public interface EventListener {
	HashMap<String, Object> execOnuCmd(CommandRequest cmd, HashMap<String, Object> params) throws IOException, ParseException;

	HashMap<String, Object> execute(HashMap<String, Object> params) throws Exception;
}
