package com.ralvivan;

/**
 * The wavelengths the optical power meter measures at. The code is what SetWaveLength sends, and
 * the meter's acknowledgement reports it back in bits 3 to 6, so it is the index into values().
 */
public enum WaveLength {
    WL850(850), WL1300(1300), WL1310(1310), WL1490(1490), WL1550(1550), WL1625(1625);

    private final int value;

    WaveLength(int value) {
        this.value = value;
    }

    /**
     * In nanometres.
     */
    public int getValue() {
        return value;
    }

    public int getCode() {
        return ordinal();
    }

    /**
     * Null when no constant has that many nanometres.
     */
    public static WaveLength fromValue(int value) {
        for (WaveLength w : values())
            if (w.value == value)
                return w;
        return null;
    }
}
