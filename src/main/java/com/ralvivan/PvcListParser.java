/*
 * Lists the connection entries found in interface lines. parse reads keys "atm0" to "atm6" and
 * "pppoa0", splits each non-empty value on dots, and takes field 1 as VPI and field 2 as VCI.
 * Entries are named "aal5-" plus index+1, or "pppoa-1". If none is found, it returns false with
 * results empty; otherwise it appends a "ptm0" entry.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PvcListParser extends AdslInfoParser {

	public PvcListParser(List<Map<String, Object>> result) {
		super(result);
	}

	/**
	 * Returns "NULL" only before any parse; a missing key gives "".
	 */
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

	@Override
	public boolean parse(String result, List<String> lines) {
		this.lines = lines;
		infoMap = parseLines(result, lines);
		results.clear();
		int sumPVC = 0;

		// Only indices 0 to 6 are checked; the names run from aal5-1 to aal5-7.
		for (int i = 0; i < 7; i++)
		{
			String strTempPVCValue = (String) getValue("atm" + i);
			DslLog.verbose("PVC--------", "strTempPVCValue [" + i + "]" + strTempPVCValue);
			if (!strTempPVCValue.equals(""))
			{
				sumPVC++;
				// The value needs at least three dot-separated fields, or the index throws;
				// "x.8.35" gives VPI "8" and VCI "35".
				String[] strPVCValue = strTempPVCValue.split("\\.");
				
				String strVPI = strPVCValue[1].trim();
				String strVCI = strPVCValue[2].trim();
				
				Map<String, Object> mapPVC = new HashMap<String, Object>();
				mapPVC.clear();
				String strName = "aal5-" + (i + 1);
				mapPVC.put("name", strName);
				mapPVC.put("VPI", strVPI);
				mapPVC.put("VCI", strVCI);
				DslLog.error("PVC----------------", strName + strVPI + strVCI);
				results.add(mapPVC);
			}
		}
		
		
		{
			String strTempPVCValue = (String) getValue("pppoa0");
			if (!strTempPVCValue.equals(""))
			{
				sumPVC++;
				String[] strPVCValue = strTempPVCValue.split("\\.");
				
				String strVPI = strPVCValue[1].trim();
				String strVCI = strPVCValue[2].trim();
				
				Map<String, Object> mapPVC = new HashMap<String, Object>();
				String strName = "pppoa-1";
				mapPVC.put("name", strName);
				mapPVC.put("VPI", strVPI);
				mapPVC.put("VCI", strVCI);
				DslLog.error("PVC----------------pppoa~~~", strName + strVPI + strVCI);
				results.add(mapPVC);
			}
		}
		
		
		
		if (sumPVC == 0) // 无pvc上网方式，跳过ptm上网方式
		{
			// Nothing has been added to results at this point.
			return false;
		}
		String strTempPVCKey = (String) getValue("ptm0");
		DslLog.verbose("PTM--------", "strTempPVCKey" + strTempPVCKey);
		String strVPI = "";
		// A missing ptm0 key reads as "", which splits to one field and gives VPI "-"; a value
		// "a.5" gives "5".
		String[] strPVCKey = strTempPVCKey.split("\\.");
		if (strPVCKey.length == 1) {
			strVPI = "-";
		} else {
			strVPI = strPVCKey[1];
		}

		Map<String, Object> mapPVC = new HashMap<String, Object>();
		mapPVC.put("name", "ptm0");
		mapPVC.put("VPI", strVPI);
		results.add(mapPVC);

		// True here, because at least one entry was added above.
		return results.size() > 0;
	}

}
