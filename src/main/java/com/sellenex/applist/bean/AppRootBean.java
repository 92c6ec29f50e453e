/*
 * Gson-mapped app group: a tag_name label plus the tag_data list of AppBean entries that belong to
 * it. Its parsers mirror those of AppBean, and Gson parses each element of tag_data into an
 * AppBean. The keyed forms return null or an empty list when org.json throws JSONException.
 */
package com.sellenex.applist.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRootBean {


    private String tag_name;
    /**
     * Left null when the JSON has no tag_data key, so readers such as the group adapter must
     * handle null.
     */
    private List<AppBean> tag_data;
    public static AppRootBean objectFromData(String str) {

        return new Gson().fromJson(str, AppRootBean.class);
    }

    public static AppRootBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AppRootBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<AppRootBean> arrayAppRootBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<AppRootBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<AppRootBean> arrayAppRootBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<AppRootBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is a raw ArrayList, so a missing key or bad outer JSON yields an empty result
        // rather than null.
        return new ArrayList();
    }


    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public List<AppBean> getTag_data() {
        return tag_data;
    }

    public void setTag_data(List<AppBean> tag_data) {
        this.tag_data = tag_data;
    }


}
