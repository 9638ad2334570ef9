/*
 * Stores command requests and looks them up by integer id, by attribute bit mask, or as the
 * initial, last or default entry.
 */
package com.ralvivan;

import java.util.ArrayList;

public interface CommandTable2 {
	CommandRequest getInitCmd();
	
	CommandRequest getCmdById(final int cmdId) throws Exception;
		
	void addCmd(CommandRequest cmd) throws Exception;
	
	CommandRequest getLastCmd();
	
	ArrayList<CommandRequest> getCmdsByAttr(int attrs) throws Exception;
	
	CommandRequest getDefaultCmd();

}
