/*
 * Maps a connector type to a new ShellConnection; the one listed type yields a TelnetConnector
 * that still needs connect().
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

public class ConnectorFactory {

    public enum ConnectorType {
        TELENE
    }

    public static ShellConnection createConnector(ConnectorType type, String host, int port) {
        switch (type) {
            case TELENE:
                try {
                    return new TelnetConnector(host, port);
                } catch (Exception e) {
                    // Construction errors are logged and swallowed, so callers must handle a null
                    // return.
                    DebugLog.error("FactoryConnector", e.getMessage());
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }
}
