/*
 * Error counter row for OCD, from the OCD Up and Down keys.
 */
package com.ralvivan;

class OcdItem extends ErrorCounterItem {
    public OcdItem() {
        this.displayName = "NameVl_OCD";
        this.upField = "OCD Up";
        this.downField = "OCD Down";
    }
}
