package com.ralvivan;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

/**
 * What an app calls on the DSL line server: results arrive as messages on the bound Handler
 * (what 0x01010101, arg1 a ModemProtocol.DataType code, obj the rows as Bundles).
 */
public interface PhyServerApi {

    void bindHandler(Handler handler);

    /** Logs in to the modem and starts polling it. */
    void start();

    /** Runs one ModemProtocol.Operation named by the bundle; true when the modem accepted it. */
    Boolean handleOperation(Bundle request);

    /** The last rows read of one kind. */
    ArrayList<Bundle> getBundles(ModemProtocol.DataType dataType);

    void closeServer();
}
