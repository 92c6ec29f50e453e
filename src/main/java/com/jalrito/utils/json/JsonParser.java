/*
 * Converts between JSON text and flat string maps or string lists using org.json, and between
 * objects and JSON through ObjectUtil maps. The parsing methods expect a top-level JSON array.
 * Each catches JSONException, logs it through AbLogger.ex and returns its default or partial
 * result, so callers never see that exception. convertObjectToJson writes a one-element array, and
 * convertJsonToObject reads the first element of such an array back through parseJsonToMap.
 */
package com.jalrito.utils.json;

import com.jalrito.utils.bean.ObjectUtil;
import com.jalrito.utils.logger.AbLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Reads the first object of a JSON array as a string map.
	 */
	public static Map<String, String> parseJsonToMap(String jsonStr) {
		// Starts empty so that text which is not an array, or an empty array, yields an empty map
		// rather than null.
		Map<String, String> map = new HashMap<String, String>();
		JSONArray jsonMainArray = null;

		try {
			jsonMainArray = new JSONArray(jsonStr);
			if (jsonMainArray.length() > 0)
				map = parseToMapFromJsonObject(jsonMainArray.getJSONObject(0));
		} catch (JSONException e) {
			AbLogger.ex(JsonParser.class.getName(), e);
		}
		return map;
	}

	public static List<Map<String, String>> parseJsonToMapList(String jsonStr) {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		JSONArray jsonMainArray = null;
		try {
			jsonMainArray = new JSONArray(jsonStr);
			JSONObject jsonObject = null;
			// If element i is not an object, getJSONObject throws and the loop stops: for
			// [{"a":"1"},{"b":"2"},5] the list holds only the first two maps.
			for (int i = 0; i < jsonMainArray.length(); i++) {
				jsonObject = jsonMainArray.getJSONObject(i);
				mapList.add(parseToMapFromJsonObject(jsonObject));
			}
		} catch (JSONException e) {
			AbLogger.ex(JsonParser.class.getName(), e);
		}
		return mapList;
	}

	private static Map<String, String> parseToMapFromJsonObject(JSONObject jsonObject) {
		Map<String, String> map = new HashMap<String, String>();
		String key = null;
		JSONArray columnJsonArray = jsonObject.names();
		// names() is null for an empty object
		if (columnJsonArray == null)
			return map;

		try {
			// A failing key or value stops the loop, leaving the keys read before it in the
			// returned map.
			for (int j = 0; j < columnJsonArray.length(); j++) {
				key = columnJsonArray.getString(j);
				map.put(key, jsonObject.getString(key));
			}

		} catch (JSONException e) {
			AbLogger.ex(JsonParser.class.getName(), e);
		}
		return map;
	}

	/**
	 * Returns the first element of a JSON array as a string.
	 */
	public static String parseJsonToString(String jsonStr) {
		// Stays null when the array is empty or the text does not parse.
		String value = null;
		JSONArray jsonMainArray = null;

		try {
			jsonMainArray = new JSONArray(jsonStr);
			if (jsonMainArray.length() > 0)
				value = jsonMainArray.getString(0);
		} catch (JSONException e) {
			AbLogger.ex(JsonParser.class.getName(), e);
		}
		return value;
	}

	public static List<String> parseJsonToStrings(String jsonStr) {
		List<String> stringList = new ArrayList<String>();
		JSONArray jsonMainArray = null;

		try {
			jsonMainArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonMainArray.length(); i++)
				stringList.add(jsonMainArray.getString(i));
		} catch (JSONException e) {
			AbLogger.ex(JsonParser.class.getName(), e);
		}
		return stringList;
	}

	public static String convertMapToJson(Map<String, String> map) {
		// Null and empty maps give null rather than the text of an empty object.
		if (map == null || map.size() == 0)
			return null;
		JSONObject mainJso = new JSONObject();
		try {
			for (String key : map.keySet()) {
				mainJso.put(key, map.get(key));
			}
		} catch (JSONException e) {
			AbLogger.ex(JsonParser.class.getName(), e);
		}
		// The object's text is trimmed of surrounding whitespace before it is returned.
		return mainJso.toString().trim();
	}

	/**
	 * Joins the map values with "*#".
	 */
	public static String convertMapToString(Map<String, String> map) {
		// Counts the values written so the separator goes only between values: values a and b give
		// a*#b or b*#a, following the map's key order, and a single value is returned alone.
		int i = 0;

		StringBuilder builder = new StringBuilder();
		if (map != null && map.size() > 0) {
			for (String key : map.keySet()) {
				builder.append(map.get(key));
				if (i != map.size() - 1) {
					builder.append("*#");
				}
				i++;
			}
		} else {
			return null;
		}

		return builder.toString();

	}

	public static Object convertJsonToObject(Object objectModel, String json) {
		Map<String, String> map = JsonParser.parseJsonToMap(json);
		// The result of getObjectFromMap is not used; the same instance that was passed in is
		// returned.
		ObjectUtil.getObjectFromMap(objectModel, map);
		return objectModel;
	}

	/**
	 * Serializes the object's fields as a one-element JSON array.
	 */
	public static String convertObjectToJson(Object object) {
		String resultJson = "";
		Map<String, String> map = ObjectUtil.getMapFromObjectDateLong(object);
		// The brackets give the array form that parseJsonToMap reads back by its first element.
		resultJson = "[" + JsonParser.convertMapToJson(map) + "]";
		return resultJson;
	}
	
}
