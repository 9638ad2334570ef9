package com.ralvivan;

/**
 * Error counter row; only the name and the up/down field keys are set.
 */
class HecErrorItem extends ErrorCounterItem {
    public HecErrorItem() {
        this.displayName = "NameVl_HEC";
        this.upField = "HEC Up";
        this.downField = "HEC Down";
    }
}
