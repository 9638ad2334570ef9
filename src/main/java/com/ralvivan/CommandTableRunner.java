package com.ralvivan;

/**
 * Executes a given command table, reporting any failure as an exception.
 */
public interface CommandTableRunner {
	void execute(final CommandTable2 table) throws Exception;
}
