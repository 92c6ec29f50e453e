/*
 * Holds one advertisement as nine string fields with plain getters and setters and no logic of its
 * own; the snake_case names are used as they stand.
 */
package com.sellenex.bean.bean;

/**
 * 首页广告位中的一条广告。
 */
public class adv_list {
    /**
     * Every field starts null and changes only through its setter, so a getter returns null for
     * anything never set.
     */
    private String ad_list_id;
    private String ad_pos_id;
    private String ad_name;
    private String ad_url;
    private String img_url;
    /**
     * open_type and the three app_ fields are kept as raw strings, and nothing here checks their
     * values or ties them together.
     */
    private String open_type;
    private String app_id;
    private String app_key;
    private String app_value;

    public String getAd_list_id() {
        return ad_list_id;
    }

    public void setAd_list_id(String ad_list_id) {
        this.ad_list_id = ad_list_id;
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

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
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
}
