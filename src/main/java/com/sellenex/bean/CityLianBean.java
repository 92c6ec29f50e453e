/*
 * Holds one service entry as four string fields and turns JSON text into one entry or a list of
 * entries through Gson. Gson fills the private fields by reflection, so the JSON keys must equal
 * the underscore field names exactly.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CityLianBean {

	private String hsm_id;
	private String service_name;
	private String service_ico;
	private String service_url;

	/**
	 * Expects a single JSON object, such as {"service_name": ..., "service_url": ...}; keys
	 * missing from the text leave their fields null.
	 */
	public static CityLianBean objectFromData(String str) {

		return new Gson().fromJson(str, CityLianBean.class);
	}

	public static List<CityLianBean> arrayCityLianBeanFromData(String str) {

		// The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
		// builds CityLianBean items instead of generic maps.
		Type listType = new TypeToken<ArrayList<CityLianBean>>() {
		}.getType();

		return new Gson().fromJson(str, listType);
	}

	public String getHsm_id() {
		return hsm_id;
	}

	public void setHsm_id(String hsm_id) {
		this.hsm_id = hsm_id;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getService_ico() {
		return service_ico;
	}

	public void setService_ico(String service_ico) {
		this.service_ico = service_ico;
	}

	public String getService_url() {
		return service_url;
	}

	public void setService_url(String service_url) {
		this.service_url = service_url;
	}
}
