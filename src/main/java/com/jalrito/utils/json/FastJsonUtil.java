/*
 * Thin static wrappers that pass each call straight to fastjson's JSON class, so callers parse and
 * serialize through one place. Results and exceptions are whatever fastjson returns or throws.
 */
package com.jalrito.utils.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FastJsonUtil {
	
	public static final Object parse(String text){
		return JSON.parse(text);
	}
	
	public static final JSONObject parseObject(String text) {
		return JSON.parseObject(text);
	}
	 
	public static final <T> T parseObject(String text, Class<T> clazz) {
		return JSON.parseObject(text,clazz);
	}
	 
	public static final JSONArray parseArray(String text) {
		return JSON.parseArray(text);
	}
	 
	public static final <T> List<T> parseArray(String text, Class<T> clazz) {
		return JSON.parseArray(text, clazz);
	}
	 
	public static final String toJSONString(Object object){
		return JSON.toJSONString(object);
	}
	
	/**
	 * With prettyFormat true the text is indented across lines; false gives the same compact form
	 * as the one-argument overload.
	 */
	public static final String toJSONString(Object object,boolean prettyFormat){
		return JSON.toJSONString(object,prettyFormat);
	}
	 
	public static final Object toJSON(Object javaObject){
		return JSON.toJSON(javaObject);
	}
}
