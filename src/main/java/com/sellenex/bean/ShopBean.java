/*
 * Maps a merchant home-page JSON response onto five group fields, and Gson parses each of them
 * into the same MchListBean type. objectFromData is the only entry point. Gson matches JSON keys
 * to field names exactly, so a group field stays null when its key is absent. MchListBean serves
 * both as a group container, through mch_list, and as a merchant entry, through its other fields,
 * so a group object and its list items share one shape.
 */
package com.sellenex.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 商家首页：各分组(mch_h, mch_l, mch_m, mch_n, mch_s)的商家列表。
 */
public class ShopBean {
    /**
     * Each of these five group fields is nullable on its own; check each one before reading its
     * mch_list.
     */
    private MchListBean mch_h;
    private MchListBean mch_l;
    private MchListBean mch_m;
    private MchListBean mch_n;
    private MchListBean mch_s;

    /**
     * A new Gson on each call. Malformed JSON throws JsonSyntaxException, and null or empty input
     * returns null.
     */
    public static ShopBean objectFromData(String str) {
        return new Gson().fromJson(str, ShopBean.class);
    }

    public MchListBean getMch_h() {
        return mch_h;
    }

    public void setMch_h(MchListBean mch_h) {
        this.mch_h = mch_h;
    }

    public MchListBean getMch_l() {
        return mch_l;
    }

    public void setMch_l(MchListBean mch_l) {
        this.mch_l = mch_l;
    }

    public MchListBean getMch_m() {
        return mch_m;
    }

    public void setMch_m(MchListBean mch_m) {
        this.mch_m = mch_m;
    }

    public MchListBean getMch_n() {
        return mch_n;
    }

    public void setMch_n(MchListBean mch_n) {
        this.mch_n = mch_n;
    }

    public MchListBean getMch_s() {
        return mch_s;
    }

    public void setMch_s(MchListBean mch_s) {
        this.mch_s = mch_s;
    }

    /**
     * Self-referential: mch_list holds more MchListBean objects, and Gson follows that nesting as
     * deep as the JSON goes. Fields whose keys are missing at a given level stay null, so a group
     * object and a list item can each fill only part of this type.
     */
    public static class MchListBean {
        /**
         * Null when the key is missing; an empty JSON array gives an empty list.
         */
        private List<MchListBean> mch_list;
        private String seller_id;
        private String seller_name;
        private String min_ico;
        /**
         * Star, monthly sales and distance arrive as strings. Parse them before sorting or
         * comparing, because string order puts "10" before "9".
         */
        private String star;
        private String monthly_sales;
        private String distance;
        private String access_mode;
        private String access_password;
        /**
         * The delivery price and the free-delivery threshold are strings too, so convert them
         * before any arithmetic or comparison.
         */
        private String delivery_price;
        private String delivery_free_price;
        private String delivery_speed;
        /**
         * These three is_ flags are strings, not booleans, so callers compare them against the
         * values the server sends.
         */
        private String is_delivery;
        private String is_door;
        private String is_in_person;

        public List<MchListBean> getMch_list() {
            return mch_list;
        }

        public void setMch_list(List<MchListBean> mch_list) {
            this.mch_list = mch_list;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public String getMin_ico() {
            return min_ico;
        }

        public void setMin_ico(String min_ico) {
            this.min_ico = min_ico;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getMonthly_sales() {
            return monthly_sales;
        }

        public void setMonthly_sales(String monthly_sales) {
            this.monthly_sales = monthly_sales;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAccess_mode() {
            return access_mode;
        }

        public void setAccess_mode(String access_mode) {
            this.access_mode = access_mode;
        }

        public String getAccess_password() {
            return access_password;
        }

        public void setAccess_password(String access_password) {
            this.access_password = access_password;
        }

        public String getDelivery_price() {
            return delivery_price;
        }

        public void setDelivery_price(String delivery_price) {
            this.delivery_price = delivery_price;
        }

        public String getDelivery_free_price() {
            return delivery_free_price;
        }

        public void setDelivery_free_price(String delivery_free_price) {
            this.delivery_free_price = delivery_free_price;
        }

        public String getDelivery_speed() {
            return delivery_speed;
        }

        public void setDelivery_speed(String delivery_speed) {
            this.delivery_speed = delivery_speed;
        }

        public String getIs_delivery() {
            return is_delivery;
        }

        public void setIs_delivery(String is_delivery) {
            this.is_delivery = is_delivery;
        }

        public String getIs_door() {
            return is_door;
        }

        public void setIs_door(String is_door) {
            this.is_door = is_door;
        }

        public String getIs_in_person() {
            return is_in_person;
        }

        public void setIs_in_person(String is_in_person) {
            this.is_in_person = is_in_person;
        }
    }
}
