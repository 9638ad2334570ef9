/*
 * Builds the SNR margin row. loadValues stores the map and the normalized up and down margins, and
 * buildMap returns them under the inherited name, up and down keys.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

class SnrMarginItem extends LineParamItem {
	String snrUp;
	String snrDown;
	
	public SnrMarginItem() {
		this.displayName = "NameVl_SnrMargin";
		this.upField = "SNR (dB) Up";
		this.downField = "SNR (dB) Down";
		this.unit = "dB";
	}
	
	public void loadValues(final Map<String, Object> data) {
		this.data = data;
		final String standard = (String)this.getValue("Conn_Standard");
		this.snrUp = (String)this.normalize(this.getValue(this.upField));
		this.snrDown = (String)this.normalize(this.getValue(this.downField));
		// SNR margin is not shown for VDSL connections
		if (standard.contains("VDSL")) {
			this.snrUp = (this.snrDown = "-");
		}
	}
	
	/**
	 * Uses snrUp and snrDown from the last loadValues call, so calling it first gives null
	 * columns.
	 */
	public HashMap<String, Object> buildMap() {
		this.refresh();
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(this.nameKey, this.displayName);
		map.put(this.upKey, this.snrUp);
		map.put(this.downKey, this.snrDown);
		return map;
	}
}
