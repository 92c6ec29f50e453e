/*
 * Holds five string fields, each with a plain getter and setter, and does no parsing or checking
 * of its own. Flags such as is_show and need_real_name therefore stay raw strings rather than
 * booleans. Callers must interpret those values themselves, and any field never set stays null.
 */
package com.sellenex.bean;

public class CommunityHome {
    private String need_real_name;
    private String app_home_id;
    private String img;
    private String app_home_menu;
    private String is_show;



    public String getNeed_real_name() {
        return need_real_name;
    }

    public void setNeed_real_name(String need_real_name) {
        this.need_real_name = need_real_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getApp_home_menu() {
        return app_home_menu;
    }

    public void setApp_home_menu(String app_home_menu) {
        this.app_home_menu = app_home_menu;
    }

    public String getApp_home_id() {
        return app_home_id;
    }

    public void setApp_home_id(String app_home_id) {
        this.app_home_id = app_home_id;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
