/*
 * Holds a notice record of four strings, notice_content, notice_timne, type and show_url, which
 * Gson fills from JSON. It can read a whole string, the value under one key of a wrapping object,
 * or a list from a JSON array. The keyed forms give null or an empty list when org.json cannot
 * parse the wrapper or finds no such key.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherBean {

    /**
     * Gson binds these fields by exact name, spelling included, so renaming notice_timne would
     * stop it being filled from the matching JSON key.
     */
    private String notice_content;
    private String notice_timne;
    private String type;
    private String show_url;

    public static WeatherBean objectFromData(String str) {

        return new Gson().fromJson(str, WeatherBean.class);
    }

    /**
     * getString turns the value under key back into JSON text for Gson; a JSONException is printed
     * and gives null.
     */
    public static WeatherBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), WeatherBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<WeatherBean> arrayWeatherBeanFromData(String str) {

        // The TypeToken keeps the element type at runtime so the list holds WeatherBean objects,
        // not generic maps.
        Type listType = new TypeToken<ArrayList<WeatherBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the keyed single-object form, a JSONException here gives an empty list.
     */
    public static List<WeatherBean> arrayWeatherBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<WeatherBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getNotice_timne() {
        return notice_timne;
    }

    public void setNotice_timne(String notice_timne) {
        this.notice_timne = notice_timne;
    }

    public String getShow_url() {
        return show_url;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }
}
