package com.ralvivan;

/**
 * Error counter row; only the name and the up/down field keys are set.
 */
class LofErrorItem extends ErrorCounterItem {
    public LofErrorItem() {
        this.displayName = "NameVl_LOF";
        this.upField = "LOF Up";
        this.downField = "LOF Down";
    }
}
