package com.ralvivan;

import java.util.List;
import java.util.Map;

/**
 * Per-band attenuation, SNR and transmit power, taken from the VDSL band status lines.
 */
public class BandStatusInfo extends AdslInfoParser {
	@Override
	public boolean parse(final String affinityKey, final List<String> lines) {
		this.lines = lines;
		this.infoMap = this.parseLines(affinityKey, lines);
		this.results.clear();
		// The band status key decides between real rows and placeholders.
		final boolean isVdsl = this.infoMap.containsKey("VDSL Band Status");
		final BandRowBuilder builder = new BandRowBuilder(this.infoMap);
		// no band status: fill placeholder rows for the upstream and downstream bands
		if (!isVdsl) {
			// Placeholders are U0 to U4, then D1 to D3, eight rows in all.
			for (int i = 0; i < 5; ++i) {
				this.results.add(builder.buildEmptyRow("U" + i));
			}
			for (int i = 1; i < 4; ++i) {
				this.results.add(builder.buildEmptyRow("D" + i));
			}
			return true;
		}
		final String bandString = (String) builder.getValue("VDSL Band Status");
		final String bandAttn = (String) builder
				.getValue("Line Attenuation(dB)");
		final String bandSnr = (String) builder.getValue("SNR Margin(dB)");
		final String bandTx = (String) builder.getValue("TX Power(dBm)");
		// Each run of whitespace becomes one separator, so "U0   U1" becomes ["U0", "U1"].
		final String[] bands = bandString.replaceAll("\\s+", ":").split(":");
		final String[] snrVals = bandSnr.replaceAll("\\s+", ":").split(":");
		final String[] attnVals = bandAttn.replaceAll("\\s+", ":").split(":");
		final String[] txVals = bandTx.replaceAll("\\s+", ":").split(":");
		// The band count sets the row count; a band without a value in each of the other three
		// arrays gets a placeholder row.
		for (int i = 0; i < bands.length; i++) {
			if (i >= attnVals.length || i >= snrVals.length || i >= txVals.length) {
				this.results.add(builder.buildEmptyRow(bands[i]));
				continue;
			}
			this.results.add(builder.buildRow(bands[i], attnVals[i], snrVals[i], txVals[i]));
		}
		return this.results.size() > 0;
	}

	public BandStatusInfo(final List<Map<String, Object>> ls) {
		super(ls);
	}
}
