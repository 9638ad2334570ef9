/*
 * Error counter row for SES, from the SES Up and Down keys.
 */
package com.ralvivan;

class SesItem extends ErrorCounterItem {
	public SesItem() {
		this.displayName = "NameVl_SES";
		this.upField = "SES Up";
		this.downField = "SES Down";
	}
}
