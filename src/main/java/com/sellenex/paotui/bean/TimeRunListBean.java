/*
 * Holds a Gson-mapped response for a list of errand orders: a top-level status block plus a list
 * of ReturnDataBean records, each a flat set of String fields for one order. Both classes offer
 * four static parsers. Two parse a whole JSON string into one object or a list, and two first read
 * the text stored under a given key of an outer JSON object and parse that. Gson fills fields by
 * matching JSON keys to the field names exactly as written, and it ignores unknown keys, so
 * renaming a field quietly stops it being filled. Getters and setters do no checks.
 */
package com.sellenex.paotui.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain data holder; Gson creates instances through its implicit no-argument constructor.
 */
public class TimeRunListBean {

    /**
     * Gson leaves state and data_ver at 0 when the JSON lacks the key, so a 0 here cannot be told
     * apart from an absent value.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Filled from the JSON key return_data; it is null, not an empty list, when that key is
     * missing or null in the payload.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Parses the whole string as one object; nothing is caught, so malformed JSON makes Gson throw
     * an unchecked exception to the caller.
     */
    public static TimeRunListBean objectFromData(String str) {

        return new Gson().fromJson(str, TimeRunListBean.class);
    }

    /**
     * Reads the member named key from an outer JSON object and parses its text as this type. Only
     * JSONException is caught, which covers an unparsable outer string or an absent key; both
     * print a stack trace and return null, so callers must null-check. A malformed payload under
     * the key still throws Gson's own unchecked exception.
     */
    public static TimeRunListBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TimeRunListBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<TimeRunListBean> arrayTimeRunListBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<TimeRunListBean> element type,
        // which a class literal would lose to erasure, so Gson builds real beans rather than
        // generic maps.
        Type listType = new TypeToken<ArrayList<TimeRunListBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<TimeRunListBean> arrayTimeRunListBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<TimeRunListBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the keyed single-object parser, a JSONException here yields a new empty list
        // rather than null, so callers can iterate without a check; Gson errors still propagate.
        return new ArrayList<>();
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

    /**
     * Returns the held list itself, so a caller's changes to it show in this bean.
     */
    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One order record. Every field is a String, so coordinates, prices, flags and times stay as
     * text; Gson also accepts JSON numbers and booleans into these fields and stores them as text,
     * and callers parse them themselves.
     */
    public static class ReturnDataBean {

        private String legwork_id;
        private String leg_no;
        private String leg_type;
        private String address_start;
        /**
         * Coordinates kept as strings; converting them to numbers, including handling an empty or
         * null value, is left to the caller.
         */
        private String start_lng;
        private String start_lat;
        private String address_end;
        private String end_lng;
        private String end_lat;
        private String distance;
        private String current_distance;
        private String tel_start;
        private String tel_end;
        private String legwork_time;
        private String good_price;
        /**
         * Flag-style fields such as this one, is_insured, is_heat_box and is_paid hold whatever
         * text the JSON gave; nothing here maps them to booleans.
         */
        private String is_know_price;
        private String leg_item;
        private String is_insured;
        private String is_heat_box;
        private String remarks;
        private String status;
        private String post_time;
        private String pay_fee;
        private String is_paid;
        private String paid_time;
        private String leger_id;
        private String leger_time;

        /**
         * The same four parsers as the outer class with the same failure rules: the keyed single
         * parse returns null, the keyed list parse returns an empty list, and Gson errors pass
         * through.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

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

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }


        public String getLegwork_id() {
            return legwork_id;
        }

        public void setLegwork_id(String legwork_id) {
            this.legwork_id = legwork_id;
        }

        public String getLeg_no() {
            return leg_no;
        }

        public void setLeg_no(String leg_no) {
            this.leg_no = leg_no;
        }

        public String getLeg_type() {
            return leg_type;
        }

        public void setLeg_type(String leg_type) {
            this.leg_type = leg_type;
        }

        public String getAddress_start() {
            return address_start;
        }

        public void setAddress_start(String address_start) {
            this.address_start = address_start;
        }

        public String getStart_lng() {
            return start_lng;
        }

        public void setStart_lng(String start_lng) {
            this.start_lng = start_lng;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getAddress_end() {
            return address_end;
        }

        public void setAddress_end(String address_end) {
            this.address_end = address_end;
        }

        public String getEnd_lng() {
            return end_lng;
        }

        public void setEnd_lng(String end_lng) {
            this.end_lng = end_lng;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCurrent_distance() {
            return current_distance;
        }

        public void setCurrent_distance(String current_distance) {
            this.current_distance = current_distance;
        }

        public String getTel_start() {
            return tel_start;
        }

        public void setTel_start(String tel_start) {
            this.tel_start = tel_start;
        }

        public String getTel_end() {
            return tel_end;
        }

        public void setTel_end(String tel_end) {
            this.tel_end = tel_end;
        }

        public String getLegwork_time() {
            return legwork_time;
        }

        public void setLegwork_time(String legwork_time) {
            this.legwork_time = legwork_time;
        }

        public String getGood_price() {
            return good_price;
        }

        public void setGood_price(String good_price) {
            this.good_price = good_price;
        }

        public String getIs_know_price() {
            return is_know_price;
        }

        public void setIs_know_price(String is_know_price) {
            this.is_know_price = is_know_price;
        }

        public String getLeg_item() {
            return leg_item;
        }

        public void setLeg_item(String leg_item) {
            this.leg_item = leg_item;
        }

        public String getIs_insured() {
            return is_insured;
        }

        public void setIs_insured(String is_insured) {
            this.is_insured = is_insured;
        }

        public String getIs_heat_box() {
            return is_heat_box;
        }

        public void setIs_heat_box(String is_heat_box) {
            this.is_heat_box = is_heat_box;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getIs_paid() {
            return is_paid;
        }

        public void setIs_paid(String is_paid) {
            this.is_paid = is_paid;
        }

        public String getPaid_time() {
            return paid_time;
        }

        public void setPaid_time(String paid_time) {
            this.paid_time = paid_time;
        }

        public String getLeger_id() {
            return leger_id;
        }

        public void setLeger_id(String leger_id) {
            this.leger_id = leger_id;
        }

        public String getLeger_time() {
            return leger_time;
        }

        public void setLeger_time(String leger_time) {
            this.leger_time = leger_time;
        }
    }
}
