/*
 * Reads link state from parsed status lines. parse runs the base class's line parser, keeps the
 * map in currentInfo and replaces results with one map holding Oper_Status and Conn_Standard. As a
 * DslConfig, it reports enabled when the status contains "Showtime", and reports remote counter
 * mode when any parsed key starts with "Rmt ".
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionStatusParser extends AdslInfoParser implements DslConfig {

	String operStatus;
	String connStandard;
	Map<String, Object> currentInfo;
	
	public ConnectionStatusParser(List<Map<String, Object>> result) {
		
		super(result);
	}

	/**
	 * Returns "NULL" before the first parse, "" for a missing key, and otherwise the stored value.
	 */
	public Object getValue(String key){

		if (currentInfo != null){
			if (currentInfo.containsKey(key)){
				return currentInfo.get(key);
			}
		}
		else
		{
			return "NULL";
		}
		return "";
	}
	
	protected Object getOperStatus(){
		Object obj = getValue("Oper_Status");
		if (obj != null){
			return obj;
		}
		else
		{
			return "";
		}
	}
	
	@Override
	public boolean parse(String result, List<String> lines) {
		this.lines = lines;
		infoMap = parseLines(result, lines);
		// After clearing, exactly one map is added, so parse returns true.
		results.clear();
		
		currentInfo = infoMap;
		
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("Oper_Status", getValue("Oper_Status"));
		info.put("Conn_Standard", getValue("Conn_Standard"));
		
		DslLog.debug("打印一下猫当前状态收到的数据",getValue("Oper_Status") + "    "+ getValue("Conn_Standard"));
		results.add(info);
		return results.size() > 0;
	}

	/**
	 * Before any parse, the status is the string "NULL", so this gives false.
	 */
	public boolean isShowtime(){
		return  ((String)getOperStatus()).contains("Showtime");
	}

	@Override
	public boolean isEnabled() {
		return isShowtime();
	}

	@Override
	public boolean isRemoteCounterMode() {
		if (currentInfo != null) {
			for (String key : currentInfo.keySet()) {
				if (key.startsWith("Rmt ")) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasOperStatus()
	{
		return ((String)getOperStatus()) != null;
	}

}
