/*
 * Turns per-tone SNR output into rows, in the same way as ToneBitParser. It walks the keys "0",
 * "1", and so on from parseLines until the first missing index, adds a row for each with the
 * index, a frequency of index times 4.3125 and the value, and cuts values of four or more
 * characters to one digit after the first dot.
 */
package com.ralvivan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ToneSnrParser extends AdslInfoParser {

	/**
	 * Creates its own list when given null, so parse can always clear it.
	 */
	public ToneSnrParser(List<Map<String, Object>> result) {
		super(result);
		if (results == null) {
			results = new ArrayList<Map<String, Object>>();
		}
	}

	@Override
	public boolean parse(String cmd, List<String> lines) {
		infoMap = parseLines(cmd, lines);
		results.clear();
		int i = 0;
		Map<String, Object> temp = new HashMap<String, Object>();

		String tempStr;

		String index = "" + i;
		// Stops at the first missing index, so tones after a gap are ignored.
		while (!getValue(index).equals("")) {
			temp = new HashMap<String, Object>();
			temp.put("name", "" + i);
			temp.put("Frequnce",
					String.format(Locale.ENGLISH, "%.1f", i * 4.3125f));
			tempStr = (String) getValue(i + "");
			if (tempStr.length() >= 4) {

				tempStr = String.valueOf(tempStr).substring(
						0,
						String.valueOf(tempStr).indexOf(".") + 2);
			}

			temp.put("Value", tempStr);

			// Consumed keys are removed from infoMap as rows are built.
			infoMap.remove(i + "");
			i++;
			index = "" + i;
			results.add(temp);
		}
        return results.size() > 0;
	}
	public Object getValue(String key) {

		if (infoMap != null) {
			if (infoMap.containsKey(key)) {
				return infoMap.get(key);
			}
		} else {
			return "NULL";
		}
		return "";
	}

}
