/*
 * Builds vendor-specific command objects from the vendor reported by the DeviceInfo singleton.
 * createHandler returns a command table that has already been passed to its vendor's initializer,
 * and createSender returns the matching command sender. Both return null for a vendor they do not
 * list.
 */
package com.ralvivan;

public class HandlerFactory {

    public static CommandTable2 createHandler() {
        DeviceInfo devInfo = DeviceInfo.getInstance();
        CommandTable2 commandTable = null;
        switch (devInfo.getVendor()) {
            case BROADCOM: {
                commandTable = new CommandRegistryImpl();
                CommandInitializer handler = new CommandInitializer();
                // The table goes to the initializer before the factory returns, so whatever
                // onTableDone does is finished before the caller sees the table.
                handler.onTableDone(commandTable);
                break;
            }
            case BROADCOM_FLASH: {
                commandTable = new CommandRegistryImpl();
                CommandInitializer handler = new CommandInitializer();
                handler.onTableDone(commandTable);
                break;
            }
            case ZTE: {
                commandTable = new CommandTable();
                InitCommandBatch handler = new InitCommandBatch();
                handler.onTableDone(commandTable);
                break;
            }
            default: {
                commandTable = null;
            }
        }
        return commandTable;
    }

    /**
     * Unlike createHandler there is no default branch, but an unlisted vendor still leaves sender
     * null.
     */
    public static AbstractOnuCommands createSender() {
        DeviceInfo devInfo = DeviceInfo.getInstance();
        AbstractOnuCommands sender = null;
        switch (devInfo.getVendor()) {
            case ZTE: {
                sender = new ZteOnuCmds();
                break;
            }
            case BROADCOM: {
                sender = new OnuCmdsUtils();
                break;
            }
            case BROADCOM_FLASH: {
                sender = new OnuCmdsUtils();
                break;
            }
        }
        return sender;
    }

}
