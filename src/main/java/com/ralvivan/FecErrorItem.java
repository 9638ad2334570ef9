package com.ralvivan;

/**
 * Error counter row; only the name and the up/down field keys are set.
 */
class FecErrorItem extends ErrorCounterItem {
    public FecErrorItem() {
        this.displayName = "NameVl_FEC";
        this.upField = "FEC Up";
        this.downField = "FEC Down";
    }
}
