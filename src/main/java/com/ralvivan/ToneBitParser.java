/*
 * Turns per-tone bit output into rows. parseLines, in colon-pair mode, yields keys "0", "1", and
 * so on. parse walks these from 0 until the first missing index and adds a row for each: the
 * index, a frequency of index times 4.3125 with one decimal, and the value. Values of four or more
 * characters are cut to one digit after the first dot, so "12.345" becomes "12.3".
 */
package com.ralvivan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ToneBitParser extends AdslInfoParser {

	/**
	 * Creates its own list when given null, so parse can always clear it.
	 */
	public ToneBitParser(List<Map<String, Object>> result) {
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

			// Consumed keys are removed from infoMap; the loop only reads keys ahead, so this does
			// not change which rows are produced.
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
