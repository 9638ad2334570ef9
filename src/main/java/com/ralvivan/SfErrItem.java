/*
 * Error counter row for SFErr, from the SFErr Up and Down keys.
 */
package com.ralvivan;

class SfErrItem extends ErrorCounterItem {
    public SfErrItem() {
        this.displayName = "NameVl_SFERR";
        this.upField = "SFErr Up";
        this.downField = "SFErr Down";
    }
}
