package com.ralvivan;

/**
 * Error counter row; only the name and the up/down field keys are set.
 */
class LprErrorItem extends ErrorCounterItem {
    public LprErrorItem() {
        this.displayName = "NameVl_LPR";
        this.upField = "LPR Up";
        this.downField = "LPR Down";
    }
}
