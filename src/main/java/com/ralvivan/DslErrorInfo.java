/*
 * Builds the DSL error counter table. Each counter type has its own item object that turns the
 * parsed info map into one row. parse re-parses the lines, clears results and appends eleven rows
 * in a fixed order. With null lines it appends eleven default rows from the same items instead.
 */
package com.ralvivan;

import java.util.List;
import java.util.Map;

public class DslErrorInfo extends AdslInfoParser {
	private FecErrorItem fecItem;
	private CrcErrorItem crcItem;
	private HecErrorItem hecItem;
	private NcdItem ncdItem;
	private OcdItem ocdItem;
	private SfErrItem sfErrItem;
	private LofErrorItem lossItem;
	private UasItem uasItem;
	private LosErrorItem lofItem;
	private LprErrorItem rdiItem;
	private LolErrorItem lolItem;
	private LcdErrorItem lprItem;
	private SesItem sesItem;

	/**
	 * Each item is created once and reused by every parse call on this instance.
	 */
	public DslErrorInfo(List<Map<String, Object>> ls) {
		super(ls);
		this.fecItem = new FecErrorItem();
		this.crcItem = new CrcErrorItem();
		this.hecItem = new HecErrorItem();
		this.ncdItem = new NcdItem();
		this.ocdItem = new OcdItem();
		this.sfErrItem = new SfErrItem();
		this.lossItem = new LofErrorItem();
		this.uasItem = new UasItem();
		this.lofItem = new LosErrorItem();
		this.rdiItem = new LprErrorItem();
		this.lolItem = new LolErrorItem();
		this.lprItem = new LcdErrorItem();
		this.sesItem = new SesItem();
	}

	@Override
	public boolean parse(final String affinityKey, final List<String> lines) {
		this.lines = lines;
		this.infoMap = this.parseLines(affinityKey, lines);
		this.results.clear();
		// A null line list yields placeholder rows, and parse returns true.
		if (lines == null) {
			this.buildDefaultRows();
			return true;
		}
		this.results.add(this.fecItem.buildRow(this.infoMap));
		this.results.add(this.hecItem.buildRow(this.infoMap));
		this.results.add(this.crcItem.buildRow(this.infoMap));
		this.results.add(this.ocdItem.buildRow(this.infoMap));
		this.results.add(this.lossItem.buildRow(this.infoMap));
		this.results.add(this.uasItem.buildRow(this.infoMap));
		this.results.add(this.lofItem.buildRow(this.infoMap));
		this.results.add(this.sesItem.buildRow(this.infoMap));
		this.results.add(this.rdiItem.buildRow(this.infoMap));
		this.results.add(this.lprItem.buildRow(this.infoMap));
		this.results.add(this.lolItem.buildRow(this.infoMap));
		// This is true on every call that reaches it, since eleven rows were just added.
		return this.results.size() > 0;
	}

	/**
	 * Clears results itself, so it does not depend on parse having cleared them first.
	 */
	private void buildDefaultRows() {
		this.results.clear();
		this.results.add(this.fecItem.buildDefaultRow());
		this.results.add(this.hecItem.buildDefaultRow());
		this.results.add(this.crcItem.buildDefaultRow());
		this.results.add(this.ocdItem.buildDefaultRow());
		this.results.add(this.lossItem.buildDefaultRow());
		this.results.add(this.lofItem.buildDefaultRow());
		this.results.add(this.sesItem.buildDefaultRow());
		this.results.add(this.uasItem.buildDefaultRow());
		this.results.add(this.lprItem.buildDefaultRow());
		this.results.add(this.lolItem.buildDefaultRow());
		this.results.add(this.rdiItem.buildDefaultRow());
	}
}
