/*
 * Mutable holder for an index, serial, parser, count, a list of row maps and an enabled flag.
 * Nothing is checked or derived, so count need not match the size of the row list.
 */
package com.ralvivan;

import java.util.List;
import java.util.Map;

public class OnuInfo {
	private int index;
	private String serial;
	private ResponseParser parser;
	private int count;
	private List<Map<String, Object>> rows;
	private boolean enabled;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public ResponseParser getParser() {
		return parser;
	}
	public void setParser(ResponseParser parser) {
		this.parser = parser;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<Map<String, Object>> getRows() {
		return rows;
	}
	/**
	 * Keeps the given list reference, so later changes made by the caller show through getRows.
	 */
	public void setRows(List<Map<String, Object>> rows) {
		this.rows = rows;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
