/*
 * Builds the DSL status table from parsed lines. parse runs the base class's line parser; if no
 * Conn_Standard key was produced, each helper supplies an empty entry, otherwise each helper
 * builds its entry from infoMap. Both paths add ten entries in the same order: two from hlogInfo,
 * then snrInfo, lineInfo, bitsInfo, channelInfo, pathInfo, noiseInfo, vdslInfo and attenInfo. The
 * helpers are fields, so the same instances are reused across parse calls.
 */
package com.ralvivan;

import java.util.List;
import java.util.Map;

public class DslStatusCollector extends AdslInfoParser{


	
	UpstreamInfo lineInfo = new UpstreamInfo();
	ChannelRateInfo hlogInfo = new ChannelRateInfo();
	LineAttnItem channelInfo =new LineAttnItem();
	MaxSpeedItem snrInfo = new MaxSpeedItem();
	SnrMarginItem bitsInfo = new SnrMarginItem();
	 TxPowerItem pathInfo = new TxPowerItem();
	 QualityItem attenInfo = new QualityItem();
	 LinkModeItem noiseInfo = new LinkModeItem();
	 Vdsl2ProfileItem vdslInfo = new Vdsl2ProfileItem();
	
	public DslStatusCollector(List<Map<String, Object>> result)
	{
		super(result);
	}

	
	
	@Override
	public boolean parse(String result, List<String> lines) {
		this.lines = lines;
		infoMap = parseLines(result, lines);
		results.clear();
		
		// No Conn_Standard key means no mode line was seen, so placeholders are used instead of
		// parsed values.
		if (!infoMap.containsKey("Conn_Standard")) 
		{
			fillDefaults();
			// Returns true even when only placeholders were added.
			return true;
		}
		
		
		
		// hlogInfo, bitsInfo and channelInfo are loaded from infoMap before they build. The others take
		// infoMap directly.
		hlogInfo.loadChannel(infoMap);
		results.add(hlogInfo.buildFastRateData());
		results.add(hlogInfo.buildInterleavedRateData());
		results.add(snrInfo.buildResult(infoMap));
		results.add(lineInfo.buildResult(infoMap));
		bitsInfo.loadValues(infoMap);
		results.add(bitsInfo.buildMap());
		channelInfo.loadValues(infoMap);
		results.add(channelInfo.buildMap());
		results.add(pathInfo.buildResult(infoMap));
		results.add(noiseInfo.buildResult(infoMap));
		results.add(vdslInfo.buildResult(infoMap));
		results.add(attenInfo.buildResult(infoMap));
		
		
		return results.size() > 0;
	}
	
    /**
     * Keeps the same entry order as the parsed path in parse.
     */
    private void fillDefaults() {
        results.clear();
        results.add(hlogInfo.buildFastChannelMap());
        results.add(hlogInfo.buildInterleavedMap());
        results.add(snrInfo.buildEmpty());
        results.add(lineInfo.buildEmpty());
        results.add(bitsInfo.buildEmpty());
        results.add(channelInfo.buildEmpty());
        results.add(pathInfo.buildEmpty());
        results.add(noiseInfo.buildEmpty());
        results.add(vdslInfo.buildEmpty());
        results.add(attenInfo.buildEmpty());
        
    }

}
