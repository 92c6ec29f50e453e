/*
 * Holds one advertisement record as plain string fields and builds instances from JSON text with
 * Gson. The two-argument variants first parse the outer text with org.json, take the value stored
 * under the given key as a string, and hand that string to Gson. The list variants pass a
 * TypeToken so Gson builds an ArrayList of ADBean objects rather than generic maps. No state is
 * shared between calls; each call creates its own Gson.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADBean {

    /**
     * Gson fills fields by matching JSON keys to these field names exactly, so renaming a field
     * stops it from being read.
     */
    private String ad_list_id;
    private String ad_pos;
    private String community_id;
    private String ad_pos_id;
    private String ad_name;
    private String img_url;
    private String ad_url;
    private String open_type;
    private String app_key;
    private String app_value;
    private String app_id;

    /**
     * Malformed text makes Gson throw its unchecked JsonSyntaxException, which this method does
     * not catch.
     */
    public static ADBean objectFromData(String str) {

        return new Gson().fromJson(str, ADBean.class);
    }

    public static ADBean objectFromData(String str, String key) {

        // A malformed outer text or a missing key raises JSONException, which is printed and turns
        // into a null return. For {"ad":"{\"ad_name\":\"x\"}"} with key "ad", the inner string is
        // parsed and ad_name becomes "x".
        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), ADBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<ADBean> arrayADBeanFromData(String str) {

        // The anonymous subclass keeps the generic type ArrayList<ADBean> at runtime, which
        // ADBean.class alone cannot express.
        Type listType = new TypeToken<ArrayList<ADBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<ADBean> arrayADBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ADBean>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On JSONException the caller gets an empty list rather than null, unlike the
        // single-object variant above.
        return new ArrayList();
    }

    /**
     * The accessors below only read and write the fields, with no checks or conversion.
     */
    public String getAd_list_id() {
        return ad_list_id;
    }

    public void setAd_list_id(String ad_list_id) {
        this.ad_list_id = ad_list_id;
    }

    public String getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getAd_pos_id() {
        return ad_pos_id;
    }

    public void setAd_pos_id(String ad_pos_id) {
        this.ad_pos_id = ad_pos_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_value() {
        return app_value;
    }

    public void setApp_value(String app_value) {
        this.app_value = app_value;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
