package com.ralvivan;

/**
 * The session StBarcodeScanner.scan() closes after a barcode is read. The SDK opens nothing for
 * it, so closing has nothing to free.
 */
public final class ScanSession {
    private static final ScanSession INSTANCE = new ScanSession();

    private ScanSession() {
    }

    public static ScanSession getInstance() {
        return INSTANCE;
    }

    public void close() {
    }
}
