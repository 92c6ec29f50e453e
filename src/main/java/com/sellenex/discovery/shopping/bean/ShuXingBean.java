/*
 * Maps a JSON object with name and val keys to a Gson bean, using the same four static factories:
 * whole-string or keyed-value parsing, each for one object or an array. When org.json cannot parse
 * the input or finds no such key, the keyed forms print the JSONException and return null for one
 * object or an empty list for an array.
 */
package com.sellenex.discovery.shopping.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuXingBean {

    /**
     * Absent keys leave these fields null; a JSON number or boolean under val is kept as its text.
     */
    private String name;
    private String val;

    public static ShuXingBean objectFromData(String str) {

        return new Gson().fromJson(str, ShuXingBean.class);
    }

    public static ShuXingBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ShuXingBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<ShuXingBean> arrayShuXingBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<ShuXingBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<ShuXingBean> arrayShuXingBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<ShuXingBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
