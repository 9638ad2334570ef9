package com.ralvivan;

/**
 * Error counter row; only the name and the up/down field keys are set.
 */
class LolErrorItem extends ErrorCounterItem {
    public LolErrorItem() {
        this.displayName = "NameVl_LOL";
        this.upField = "LOL Up";
        this.downField = "LOL Down";
    }
}
