package com.ralvivan;

/**
 * Error counter row; only the name and the up/down field keys are set.
 */
class LosErrorItem extends ErrorCounterItem {
    public LosErrorItem() {
        this.displayName = "NameVl_LOS";
        this.upField = "LOS Up";
        this.downField = "LOS Down";
    }
}
