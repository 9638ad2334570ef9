package com.ralvivan;

/**
 * A command that registers itself in a table: the role of CommandTableRunner for the commands that
 * take the table as a CommandExecutor.
 */
public interface CommandCallback {
	void execute(CommandExecutor executor) throws Exception;

	/** Both tables are CommandExecutors; CommandInitializer hands them in as CommandTable2. */
	default void execute(CommandTable2 table) throws Exception {
		execute((CommandExecutor) table);
	}
}
