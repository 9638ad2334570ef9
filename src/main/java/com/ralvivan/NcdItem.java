/*
 * Error counter row for NCD, from the NCD Up and Down keys.
 */
package com.ralvivan;

class NcdItem extends ErrorCounterItem {
	public NcdItem() {
		this.displayName = "NameVl_NCD";
		this.upField = "NCD Up";
		this.downField = "NCD Down";
	}
}
