package com.ralvivan;

/**
 * Error counter row; only the name and the up/down field keys are set.
 */
class CrcErrorItem extends ErrorCounterItem {
    public CrcErrorItem() {
        this.displayName = "NameVl_CRC";
        this.upField = "CRC Up";
        this.downField = "CRC Down";
    }
}
