/*
 * Thin casting wrappers over fastjson. They turn JSON text into maps or lists of maps for callers
 * that expect string keys.
 */
package com.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {
	public static <T> Map<String, T> json2Map(String jsonStr) {
		// JSON.parse returns Object; the cast fails with ClassCastException when the text's top
		// level is an array.
		return (Map) JSON.parse(jsonStr);
	}

	public static <T> HashMap<String, T> json2HashMap(Object jsonStr) {
		// String.valueOf turns a null argument into the text "null" before parsing.
		return JSON.parseObject(String.valueOf(jsonStr), HashMap.class);
	}
	public static List<Map<String, String>> json2ListMap(String jsonStr){
		// The element types are not checked: each value keeps the type fastjson parsed, not
		// necessarily String.
		return (List<Map<String, String>>) (List) JSONArray.parseArray(jsonStr);
	}
	public static List<Map<String, Object>> json2ListMap2(Object jsonStr){
		return (List<Map<String, Object>>) (List) JSONArray.parseArray(String.valueOf(jsonStr));
	}

   
}
