/*
 * Abstract base for parsers that turn the text lines of DSL command output into key/value maps;
 * each subclass's parse calls parseLines and refills the results list that the caller passed to
 * the constructor. parseLines picks a mode from the command string: the four per-tone commands
 * (Hlog, QLN, Bits, SNR) use a plain colon-pair split, and every other command goes through
 * parseLine until the first line containing "Latest". parseLine keeps parseState across calls. A
 * line containing "adsl profile --show" switches it on and a "Phone line pair:" line switches it
 * off, so lines must arrive in output order, and the state carries over to the next parseLines
 * call on the same instance.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdslInfoParser {

	/**
	 * Subclasses set this to the map last returned by parseLines; parseLines itself works on a
	 * local map of the same name, not on this field.
	 */
	protected Map<String, Object> infoMap;
	protected List<String> lines;
	/**
	 * 1 while inside the profile section, 0 otherwise; parseLines never resets it.
	 */
	int parseState = 0;
	
	/**
	 * The caller's own list; subclasses clear and refill it on each parse, so the caller sees the
	 * new entries through its reference.
	 */
	protected List<Map<String, Object>> results;
	
	/**
	 * Leaves results null until a subclass assigns it.
	 */
	protected AdslInfoParser()
	{
		
	}
	
	protected AdslInfoParser(List<Map<String, Object>> result)
	{
		this.results = result;
	}
	
    protected Map<String, Object> parseLines(String cmd, List<String> lines) {

        String temp;
        // A new map on every call, so no keys carry over from earlier calls; if lines is null,
        // this empty map is returned.
        Map<String, Object> infoMap = new HashMap<String, Object>();
        if (lines != null)
        	{
	        int size = lines.size();
	        
	        // Exact string comparison, so cmd must not be null.
	        if (cmd.equals("adsl info --Hlog") || cmd.equals("adsl info --QLN") || cmd.equals("adsl info --Bits") || cmd.equals("adsl info --SNR"))
	        {
	            for (int i = 0; i < size; i++)
	            {
	                // Null entries are skipped here; the other branch calls contains on each line,
	                // so its lines must not be null.
	                if ((temp = lines.get(i)) != null)
	                {
	                	parseColonPair(temp, infoMap);
	                }
	            }
	        }
	        else
	        {
		        for (int i = 0; ((i < size)); i++)
		        {
		            // The "Latest" line and everything after it are not parsed.
		            if ((temp = lines.get(i)).contains("Latest"))
		            {
		                break; // stop once the "Latest" section is reached
		            }
		        	parseLine(temp, infoMap);
		        }
	        }
        	}

        return infoMap;
    }
    
    public abstract boolean parse(String result, List<String> lines);

    
	//获取解析后的消息
	public List<Map<String, Object>> getResults()
	{
		// Returns the live shared list, not a copy.
		if (results == null)
		{
			return null;
		}

		return results;
	}
	
    /**
     * Normalises separators in three passes: a colon with surrounding spaces, or a comma, becomes
     * ":"; leftover spaced colons are tightened; runs of seven or more whitespace characters
     * become ":". Only lines that split into exactly two fields are stored, so "12 :  -3.5" gives
     * key "12" and value "-3.5", while "a, b: c" becomes "a:b:c" and is dropped.
     */
    private void parseColonPair(String lineStr, Map<String, Object> infoMap) {

        if (lineStr == null || infoMap == null)
        {
            return;
        }

        String tempStr = null;

        tempStr = lineStr.replaceAll("\\s*:\\s*|,", ":");
        tempStr = tempStr.replaceAll("\\s*:\\s*", ":");
        tempStr = tempStr.replaceAll("\\s{7,}", ":");

        String[] pair = tempStr.split(":");
        tempStr = null;
        // A repeated key overwrites the earlier value.
        if (pair.length == 2) {
            infoMap.put(pair[0].trim(), pair[1].trim());
        }
        pair = null;
    }
    
	/**
	 * The state switches below run before the branch, so each header line is already handled under
	 * the new state.
	 */
	private void parseLine(String lineStr, Map<String, Object> infoMap)
	{
		if (lineStr == null || infoMap == null)
		{
			return;
		}

		if(lineStr.contains("adsl profile --show"))
		{
			parseState = 1;
		}
		
		if(lineStr.contains("Phone line pair:"))
		{
			parseState = 0;
		}
		
		if(parseState == 1)
		{
			// A profile row such as "  VDSL2  17a" becomes ":VDSL2:17a" and splits into "",
			// "VDSL2", "17a", which stores VDSL2 -> 17a; rows with any other field count are
			// skipped.
			lineStr = lineStr.replaceAll("\\s+", ":");
			String[] pair = lineStr.split(":");
			
			if(pair.length == 3)
			{
				infoMap.put(pair[1].trim(), pair[2].trim());	
			}
			// Profile rows never reach the generic parsing further down.
			return;
		}
		else if(parseState == 0)
		{
			// The line needs at least four whitespace-separated fields, or the index throws. For
			// "a b c d", field 3 "d" becomes the key and field 0 "a" the value. lineStr is
			// reassigned here, so the later steps see the colon-joined form.
			if(lineStr.contains("br_0"))
			{
				lineStr = lineStr.replaceAll("\\s+", ":");
				String[] pair = lineStr.split(":");
				infoMap.put(pair[3].trim(), pair[0].trim());
			}

			// A ptm line was already stored by the block above; this overwrites the same key with
			// field 2, after "ptm0.0" has been shortened to "ptm0".
			if(lineStr.contains("br_0") && lineStr.contains("ptm"))
			{
				if(lineStr.contains("ptm0.0"))
				{
					lineStr = lineStr.replace("ptm0.0", "ptm0");
				}
				lineStr = lineStr.replaceAll("\\s+", ":");
				String[] pair = lineStr.split(":");
				infoMap.put(pair[3].trim(), pair[2].trim());
			}
			if(lineStr.contains("pppoa_"))
			{
				// For pppoa lines, field 2 is the key and field 0 the value; PvcListParser reads
				// the "pppoa0" key.
				lineStr = lineStr.replaceAll("\\s+", ":");
				String[] pair = lineStr.split(":");
				infoMap.put(pair[2].trim(), pair[0].trim());
			}
		}
		else
		{
			return;
		}

		String tempStr = "";

		
		// Same first normalisation as parseColonPair: spaced colons and commas become ":".
		tempStr = lineStr.replaceAll("\\s*:\\s*|,", ":");

		String[] pair = null;

		// "Max:" is removed and each "rate" becomes "Max rate", then the line is split on "=" or
		// ":". For example, "Max: A rate = 1, B rate = 2" stores "A Max rate" -> "1" and "B Max
		// rate" -> "2".
		if (tempStr.contains("Max"))
		{
			tempStr = tempStr.replaceAll("Max:", " ");
			tempStr = tempStr.replaceAll("rate", "Max rate");
			pair = tempStr.split("=|:");
			if (pair.length >= 4)
			{
				infoMap.put(pair[0].trim(), pair[1].trim());
				infoMap.put(pair[2].trim(), pair[3].trim());
			}
		} 
		else if (tempStr.contains("Channel:"))
		{
			// Only the first Channel line is kept. A "Channel Type:" line also stores under
			// "Channel", so if it comes first, later Channel lines are skipped. A line such as
			// "Channel: X, a = 1, b = 2" yields the six fields read below.
			if (infoMap.containsKey("Channel") == false)
			{
				pair = tempStr.split(":|=");
				infoMap.put(pair[0].trim(), pair[1].trim());
				infoMap.put(pair[2].trim(), pair[3].trim());
				infoMap.put(pair[4].trim(), pair[5].trim());
			}

		}
		else if (tempStr.contains("Channel Type:"))
		{
			tempStr = tempStr.replaceAll("Channel Type:", "Channel:");
			pair = tempStr.split(":");
			infoMap.put(pair[0].trim(), pair[1].trim());

		} 
		else if (tempStr.contains("Path:"))
		{
			// Same six-field layout as Channel, but with no guard, so a later Path line overwrites
			// the earlier values.
			pair = tempStr.split(":|=");
			infoMap.put(pair[0].trim(), pair[1].trim());
			infoMap.put(pair[2].trim(), pair[3].trim());
			infoMap.put(pair[4].trim(), pair[5].trim());
		} 
		else if (tempStr.contains("VDSL Band Status"))
		{
			// Adds a colon after the heading so that the split makes the heading the key.
			tempStr = tempStr.replaceAll("VDSL Band Status", "VDSL Band Status:");
			pair = tempStr.split(":");
			infoMap.put(pair[0].trim(), pair[1].trim());
		} 
		else if (tempStr.contains("Line Attenuation(dB):"))
		{
			// The whole heading is the key, and the value is only the text up to the next colon.
			pair = tempStr.split(":");
			infoMap.put(pair[0].trim(), pair[1].trim());
		}
		else if (tempStr.contains("SNR Margin(dB):"))
		{
			pair = tempStr.split(":");
			infoMap.put(pair[0].trim(), pair[1].trim());
		}
		else if (tempStr.contains("TX Power(dBm):"))
		{
			pair = tempStr.split(":");
			infoMap.put(pair[0].trim(), pair[1].trim());
		}		
		else if (tempStr.contains("ChipSet Vendor Id:"))
		{
			// Stored under "DSLAM_info" with the text between the first and second "=" as the
			// value.
			tempStr = tempStr.replaceAll("ChipSet Vendor Id:", "DSLAM_info=");
			pair = tempStr.split("=");
			if(pair.length > 1)
			{
				infoMap.put(pair[0].trim(), pair[1].trim());
			}
		}
		else
		{
			// Generic rows: spaced colons are tightened and wide column gaps become ":". For
			// example, "Foo:        12        34" becomes "Foo:12:34".
			tempStr = tempStr.replaceAll("\\s*:\\s*", ":");
			tempStr = tempStr.replaceAll("\\s{7,}", ":");
			if (tempStr.contains("Status"))
			{
				// Every "Status" is renamed; ConnectionStatusParser reads the resulting
				// Oper_Status key.
				tempStr = tempStr.replaceAll("Status", "Oper_Status");
			}
			else if (tempStr.contains("Mode:"))
			{
				// DslStatusCollector treats a missing Conn_Standard key as no link data.
				tempStr = tempStr.replaceAll("Mode", "Conn_Standard");
			} 
			else if (tempStr.contains("TPS-TC"))
			{
				// Removes parenthesised runs of digits and x, such as "(0x1)", before the split.
				tempStr = tempStr.replaceAll("\\([xX0-9]*\\)", "");
			}

			pair = tempStr.split(":");
			tempStr = null;
			if (pair.length == 2)
			{
				infoMap.put(pair[0].trim(), pair[1].trim());
			} 
			else if (pair.length == 3)
			{
				String headStr = null;
				headStr = pair[0].trim();
				infoMap.put(headStr + " Down", pair[1].trim());
				infoMap.put(headStr + " Up", pair[2].trim());
			}
		}

		pair = null;
		tempStr = null;
	}
}
