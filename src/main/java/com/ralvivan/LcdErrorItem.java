package com.ralvivan;

/**
 * Error counter row; only the name and the up/down field keys are set.
 */
class LcdErrorItem extends ErrorCounterItem {
    public LcdErrorItem() {
        this.displayName = "NameVl_LCD";
        this.upField = "LCD Up";
        this.downField = "LCD Down";
    }
}
