/*
 * Models a coupon-list response and turns JSON text into it with Gson, either directly or after
 * pulling out one key with org.json. The outer CouponBean holds state, data_ver, ico and a list of
 * ReturnDataBean coupons; each coupon has ids, name, type, amount, minimum spend, condition,
 * counts, start and end times, intro, claimed flag, icon and seller. Both classes offer the same
 * four static parsers: single object or list, each with or without a key. Gson maps JSON keys to
 * field names directly, so renaming a field silently stops it from being filled.
 */
package com.sellenex.bean.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取优惠券列表
 */

public class CouponBean implements Serializable {

    private int state;
    private int data_ver;
    private String ico;
    private List<ReturnDataBean> return_data;

    /**
     * Parses the whole string as one CouponBean; malformed JSON throws Gson's unchecked
     * JsonSyntaxException, which is not caught here.
     */
    public static CouponBean objectFromData(String str) {

        return new Gson().fromJson(str, CouponBean.class);
    }

    /**
     * Reads the value under key from the outer object as text and parses that with Gson; if the
     * input is not a JSON object or the key is absent, org.json throws JSONException, the stack
     * trace is printed and null is returned.
     */
    public static CouponBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), CouponBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<CouponBean> arrayCouponBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic type ArrayList<CouponBean> at run
        // time, which a plain class literal would lose to erasure, so Gson builds CouponBean
        // elements rather than maps.
        Type listType = new TypeToken<ArrayList<CouponBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-object version, a JSONException here returns an empty list rather than
     * null, so callers can iterate the result without a null check.
     */
    public static List<CouponBean> arrayCouponBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<CouponBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Implements Serializable so coupons can be passed on their own or inside the outer CouponBean
     * through Java serialization.
     */
    public static class ReturnDataBean implements Serializable {

        private String coupon_id;
        private String coupon_name;
        private String coupon_type;
        private String coupon_amount;
        private String min_user_limit;
        private String condition;
        /**
         * Counts are strings; parse issued_nums and nums before comparing them.
         */
        private String issued_nums;
        /**
         * start_time and end_time are not parsed here; convert them before comparing against the
         * current time.
         */
        private String start_time;
        private String end_time;
        private String intro;
        /**
         * is_get is a text flag; compare it with equals against its literal values.
         */
        private String is_get;
        private String min_ico;
        private String seller_id;
        private String seller_name;
        private String nums;

        public String getCoupon_type() {
            return coupon_type;
        }

        public void setCoupon_type(String coupon_type) {
            this.coupon_type = coupon_type;
        }

        public String getIs_get() {
            return is_get;
        }

        public void setIs_get(String is_get) {
            this.is_get = is_get;
        }

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Example: for str {"return_data":{...}} and key "return_data", the inner object's text is
         * parsed into one coupon, while a missing key prints the stack trace and returns null.
         */
        public static ReturnDataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ReturnDataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Example: arrayReturnDataBeanFromData(response, "return_data") yields the coupon list
         * directly without building the outer CouponBean, and a missing key yields an empty list.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getMin_ico() {
            return min_ico;
        }

        public void setMin_ico(String min_ico) {
            this.min_ico = min_ico;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getMin_user_limit() {
            return min_user_limit;
        }

        public void setMin_user_limit(String min_user_limit) {
            this.min_user_limit = min_user_limit;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getIssued_nums() {
            return issued_nums;
        }

        public void setIssued_nums(String issued_nums) {
            this.issued_nums = issued_nums;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
