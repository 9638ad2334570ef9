/*
 * Error counter row for UAS, from the UAS Up and Down keys.
 */
package com.ralvivan;

class UasItem extends ErrorCounterItem {
	public UasItem() {
		this.displayName = "NameVl_UAS";
		this.upField = "UAS Up";
		this.downField = "UAS Down";
	}
}
