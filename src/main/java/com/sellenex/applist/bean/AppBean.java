/*
 * Gson-mapped record for one app entry; every field is a String whose name matches its JSON key.
 * Four static parsers build either one entry or a list, from raw JSON text or from the value found
 * under a key of an enclosing JSON object. The keyed parsers catch only JSONException from
 * org.json: they print the trace, then return null for a single entry or an empty list for a list.
 * Errors raised by Gson itself are not caught.
 */
package com.sellenex.applist.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBean {


    private String menu_id;
    private String app_home_menu;
    private String img;
    private String nav_tag;
    private String app_home_id;
    private String open_type;
    private String open_url;
    private String need_real_name;
    private String is_show;

    public static AppBean objectFromData(String str) {

        return new Gson().fromJson(str, AppBean.class);
    }

    /**
     * Example: with str {"data":{"menu_id":"7"}} and key "data", the value under data is read as a
     * string and parsed, giving an entry whose menu_id is "7" and whose other fields are null. A
     * missing key, or a str that is not a JSON object, throws JSONException and yields null.
     */
    public static AppBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AppBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<AppBean> arrayAppBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds AppBean elements rather than plain maps.
        Type listType = new TypeToken<ArrayList<AppBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<AppBean> arrayAppBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<AppBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList();
    }


    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getApp_home_menu() {
        return app_home_menu;
    }

    public void setApp_home_menu(String app_home_menu) {
        this.app_home_menu = app_home_menu;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNav_tag() {
        return nav_tag;
    }

    public void setNav_tag(String nav_tag) {
        this.nav_tag = nav_tag;
    }

    public String getApp_home_id() {
        return app_home_id;
    }

    public void setApp_home_id(String app_home_id) {
        this.app_home_id = app_home_id;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    public String getNeed_real_name() {
        return need_real_name;
    }

    public void setNeed_real_name(String need_real_name) {
        this.need_real_name = need_real_name;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
