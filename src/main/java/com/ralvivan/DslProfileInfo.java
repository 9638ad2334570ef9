/*
 * Produces the modulation and profile table: one KeyName/KeyValue row for each of sixteen fixed
 * names, from G.Dmt through 30a. Each value is looked up in the parsed info map.
 */
package com.ralvivan;

import java.util.List;
import java.util.Map;

public class DslProfileInfo extends AdslInfoParser {
    public DslProfileInfo(final List<Map<String, Object>> ls) {
        super(ls);
    }

    @Override
    public boolean parse(final String affinityKey, final List<String> lines) {
        this.lines = lines;
        this.infoMap = this.parseLines(affinityKey, lines);
        this.results.clear();
        // The lookup wraps the map just parsed, so it must be created after parseLines. A name
        // missing from the map gets "-" as its value.
        final ItemLookup lookup = new ItemLookup(this.infoMap);
        // buildNamedEntry and buildKeyEntry build identical maps, so both branches give the same
        // sixteen rows in the same order. The null branch differs only by returning true directly.
        if (lines == null) {
            this.results.add(lookup.buildNamedEntry("G.Dmt"));
            this.results.add(lookup.buildNamedEntry("G.lite"));
            this.results.add(lookup.buildNamedEntry("T1.413"));
            this.results.add(lookup.buildNamedEntry("ADSL2"));
            this.results.add(lookup.buildNamedEntry("AnnexL"));
            this.results.add(lookup.buildNamedEntry("ADSL2+"));
            this.results.add(lookup.buildNamedEntry("AnnexM"));
            this.results.add(lookup.buildNamedEntry("VDSL2"));
            this.results.add(lookup.buildNamedEntry("8a"));
            this.results.add(lookup.buildNamedEntry("8b"));
            this.results.add(lookup.buildNamedEntry("8c"));
            this.results.add(lookup.buildNamedEntry("8d"));
            this.results.add(lookup.buildNamedEntry("12a"));
            this.results.add(lookup.buildNamedEntry("12b"));
            this.results.add(lookup.buildNamedEntry("17a"));
            this.results.add(lookup.buildNamedEntry("30a"));
            return true;
        }
        this.results.add(lookup.buildKeyEntry("G.Dmt"));
        this.results.add(lookup.buildKeyEntry("G.lite"));
        this.results.add(lookup.buildKeyEntry("T1.413"));
        this.results.add(lookup.buildKeyEntry("ADSL2"));
        this.results.add(lookup.buildKeyEntry("AnnexL"));
        this.results.add(lookup.buildKeyEntry("ADSL2+"));
        this.results.add(lookup.buildKeyEntry("AnnexM"));
        this.results.add(lookup.buildKeyEntry("VDSL2"));
        this.results.add(lookup.buildKeyEntry("8a"));
        this.results.add(lookup.buildKeyEntry("8b"));
        this.results.add(lookup.buildKeyEntry("8c"));
        this.results.add(lookup.buildKeyEntry("8d"));
        this.results.add(lookup.buildKeyEntry("12a"));
        this.results.add(lookup.buildKeyEntry("12b"));
        this.results.add(lookup.buildKeyEntry("17a"));
        this.results.add(lookup.buildKeyEntry("30a"));
        // Sixteen rows were just added, so this is true on every call.
        return this.results.size() > 0;
    }
}
