package com.ralvivan;

/**
 * The command table as the ZTE commands name it; CommandTable and CommandRegistryImpl are both.
 */
public interface CommandExecutor extends CommandTable2 {
}
