package com.ralvivan;

import java.util.List;
import java.util.Map;

/**
 * Supported mode and profile flags, as 16 rows in a fixed order.
 */
public class DslProfileInfo extends AdslInfoParser {
    public DslProfileInfo(final List<Map<String, Object>> ls) {
        super(ls);
    }

    @Override
    public boolean parse(final String affinityKey, final List<String> lines) {
        this.lines = lines;
        this.values = this.parseValues(affinityKey, lines);
        this.rows.clear();
        // ItemLookup returns "-" for any mode missing from the parsed values.
        final ItemLookup lookup = new ItemLookup(this.values);
        if (lines == null) {
            // The rows built here have the same shape and order as the ones below.
            this.rows.add(lookup.buildNamedEntry("G.Dmt"));
            this.rows.add(lookup.buildNamedEntry("G.lite"));
            this.rows.add(lookup.buildNamedEntry("T1.413"));
            this.rows.add(lookup.buildNamedEntry("ADSL2"));
            this.rows.add(lookup.buildNamedEntry("AnnexL"));
            this.rows.add(lookup.buildNamedEntry("ADSL2+"));
            this.rows.add(lookup.buildNamedEntry("AnnexM"));
            this.rows.add(lookup.buildNamedEntry("VDSL2"));
            this.rows.add(lookup.buildNamedEntry("8a"));
            this.rows.add(lookup.buildNamedEntry("8b"));
            this.rows.add(lookup.buildNamedEntry("8c"));
            this.rows.add(lookup.buildNamedEntry("8d"));
            this.rows.add(lookup.buildNamedEntry("12a"));
            this.rows.add(lookup.buildNamedEntry("12b"));
            this.rows.add(lookup.buildNamedEntry("17a"));
            this.rows.add(lookup.buildNamedEntry("30a"));
            return true;
        }
        // One row per mode even when the value is missing, so the list always has 16 entries.
        this.rows.add(lookup.buildKeyEntry("G.Dmt"));
        this.rows.add(lookup.buildKeyEntry("G.lite"));
        this.rows.add(lookup.buildKeyEntry("T1.413"));
        this.rows.add(lookup.buildKeyEntry("ADSL2"));
        this.rows.add(lookup.buildKeyEntry("AnnexL"));
        this.rows.add(lookup.buildKeyEntry("ADSL2+"));
        this.rows.add(lookup.buildKeyEntry("AnnexM"));
        this.rows.add(lookup.buildKeyEntry("VDSL2"));
        this.rows.add(lookup.buildKeyEntry("8a"));
        this.rows.add(lookup.buildKeyEntry("8b"));
        this.rows.add(lookup.buildKeyEntry("8c"));
        this.rows.add(lookup.buildKeyEntry("8d"));
        this.rows.add(lookup.buildKeyEntry("12a"));
        this.rows.add(lookup.buildKeyEntry("12b"));
        this.rows.add(lookup.buildKeyEntry("17a"));
        this.rows.add(lookup.buildKeyEntry("30a"));
        return this.rows.size() > 0;
    }
}
