package com.ralvivan;

import java.util.List;
import java.util.Map;

/**
 * Error counter table; each item builds its own row from the parsed values.
 */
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
		this.values = this.parseValues(affinityKey, lines);
		this.rows.clear();
		// With no lines, default rows are built without reading values, and the result is still
		// true.
		if (lines == null) {
			this.buildDefaultRows();
			return true;
		}
		// Eleven rows in this order; ncdItem and sfErrItem are not added.
		this.rows.add(this.fecItem.buildRow(this.values));
		this.rows.add(this.hecItem.buildRow(this.values));
		this.rows.add(this.crcItem.buildRow(this.values));
		this.rows.add(this.ocdItem.buildRow(this.values));
		this.rows.add(this.lossItem.buildRow(this.values));
		this.rows.add(this.uasItem.buildRow(this.values));
		this.rows.add(this.lofItem.buildRow(this.values));
		this.rows.add(this.sesItem.buildRow(this.values));
		this.rows.add(this.rdiItem.buildRow(this.values));
		this.rows.add(this.lprItem.buildRow(this.values));
		this.rows.add(this.lolItem.buildRow(this.values));
		return this.rows.size() > 0;
	}

	/**
	 * The default rows use a different order from parse.
	 */
	private void buildDefaultRows() {
		this.rows.clear();
		this.rows.add(this.fecItem.buildDefaultRow());
		this.rows.add(this.hecItem.buildDefaultRow());
		this.rows.add(this.crcItem.buildDefaultRow());
		this.rows.add(this.ocdItem.buildDefaultRow());
		this.rows.add(this.lossItem.buildDefaultRow());
		this.rows.add(this.lofItem.buildDefaultRow());
		this.rows.add(this.sesItem.buildDefaultRow());
		this.rows.add(this.uasItem.buildDefaultRow());
		this.rows.add(this.lprItem.buildDefaultRow());
		this.rows.add(this.lolItem.buildDefaultRow());
		this.rows.add(this.rdiItem.buildDefaultRow());
	}
}
