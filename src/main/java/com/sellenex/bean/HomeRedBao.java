/*
 * Parses JSON into HomeRedBao objects with Gson, either from the whole text or from the value
 * under one key of a top-level JSON object. Each object holds two string flags and two int times.
 * The keyed variants first parse the text with org.json, then hand the extracted value to Gson.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRedBao {

    private String is_show_hongbao;
    private String is_open;
    private int start_time;
    private int last_time;

    public int getLast_time() {
        return last_time;
    }

    public void setLast_time(int last_time) {
        this.last_time = last_time;
    }

    public static HomeRedBao objectFromData(String str) {

        return new Gson().fromJson(str, HomeRedBao.class);
    }

    /**
     * For str {"data": ...} and key "data", the value under data is read with getString and parsed
     * by Gson; bad JSON or a missing key is printed and null is returned.
     */
    public static HomeRedBao objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), HomeRedBao.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<HomeRedBao> arrayHomeRedBaoFromData(String str) {

        Type listType = new TypeToken<ArrayList<HomeRedBao>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-object keyed variant, failure here returns an empty list instead of null.
     */
    public static List<HomeRedBao> arrayHomeRedBaoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // The TypeToken keeps the element type, so Gson builds HomeRedBao items rather than
            // generic maps.
            Type listType = new TypeToken<ArrayList<HomeRedBao>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public String getIs_show_hongbao() {
        return is_show_hongbao;
    }

    public void setIs_show_hongbao(String is_show_hongbao) {
        this.is_show_hongbao = is_show_hongbao;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }


}
