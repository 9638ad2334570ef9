/*
 * Callback that receives a command table once it is done.
 */
package com.ralvivan;

public interface CommandTableListener {
	void onTableDone(final CommandTable2 table);
}
