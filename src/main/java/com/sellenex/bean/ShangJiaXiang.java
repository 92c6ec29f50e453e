/*
 * Holds one record of string fields, such as address, hours, chat account, delivery prices, range
 * and times, discounts, payment and flag values, postage, seller_name and telephone, and builds it
 * from JSON with Gson. There are two parsing routes. The one-argument methods read the text
 * directly as an object or an array. The keyed overloads first parse an outer object with
 * org.json, take the value under key, and hand that text to Gson.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaXiang {

    /**
     * Every field is a String, and Gson leaves a field null when its key is missing from the JSON.
     */
    private String address;
    private String business_hours;
    private String chat_account;
    private String chat_pwd;
    private String contacts;
    /**
     * Delivery amounts are stored as strings, so a JSON number such as 5 is kept as the text 5.
     */
    private String delivery_free_price;
    private String delivery_price;
    private String delivery_range;
    private String delivery_speed;
    private String delivery_time;
    private String discount_by_coupon;
    private String discount_in_store;
    private String discount_notice;
    /**
     * The is_ fields keep whatever JSON value arrives as a string, and nothing here converts them
     * to booleans.
     */
    private String is_door;
    private String is_invoice;
    private String is_delivery;



    private String least_free_post;
    private String min_ico;
    private String pay_cash;
    private String pay_online;
    private String postage;
    private String seller_name;
    /**
     * telephone and is_in_person share one declaration but are separate fields, each mapped by its
     * own JSON key.
     */
    private String telephone, is_in_person;

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
    }



    public String getIs_in_person() {
        return is_in_person;
    }

    public void setIs_in_person(String is_in_person) {
        this.is_in_person = is_in_person;
    }

    /**
     * Parses str as one JSON object. Null input yields null, and malformed text throws Gson's
     * JsonSyntaxException.
     */
    public static ShangJiaXiang objectFromData(String str) {

        return new Gson().fromJson(str, ShangJiaXiang.class);
    }

    /**
     * Expects str to be a JSON object whose value under key is the record, e.g. {"data": {...}}
     * with key data. getString turns a nested object into its JSON text, which Gson then parses.
     */
    public static ShangJiaXiang objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ShangJiaXiang.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when the outer text is malformed or key is missing. A Gson error in the inner
        // text is not a JSONException, so it is not caught above.
        return null;
    }

    /**
     * Parses str as a JSON array, and the TypeToken keeps the element type so that each entry
     * becomes a ShangJiaXiang.
     */
    public static List<ShangJiaXiang> arrayShangJiaXiangFromData(String str) {

        Type listType = new TypeToken<ArrayList<ShangJiaXiang>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Works like the keyed object parser, except that the value under key must be a JSON array.
     */
    public static List<ShangJiaXiang> arrayShangJiaXiangFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // The TypeToken only describes ArrayList<ShangJiaXiang> to Gson and parses nothing by
            // itself.
            Type listType = new TypeToken<ArrayList<ShangJiaXiang>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a JSONException this returns a new empty list, whereas the keyed object parser
        // returns null.
        return new ArrayList<>();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getChat_pwd() {
        return chat_pwd;
    }

    public void setChat_pwd(String chat_pwd) {
        this.chat_pwd = chat_pwd;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getDelivery_free_price() {
        return delivery_free_price;
    }

    public void setDelivery_free_price(String delivery_free_price) {
        this.delivery_free_price = delivery_free_price;
    }

    public String getDelivery_price() {
        return delivery_price;
    }

    public void setDelivery_price(String delivery_price) {
        this.delivery_price = delivery_price;
    }

    public String getDelivery_range() {
        return delivery_range;
    }

    public void setDelivery_range(String delivery_range) {
        this.delivery_range = delivery_range;
    }

    public String getDelivery_speed() {
        return delivery_speed;
    }

    public void setDelivery_speed(String delivery_speed) {
        this.delivery_speed = delivery_speed;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDiscount_by_coupon() {
        return discount_by_coupon;
    }

    public void setDiscount_by_coupon(String discount_by_coupon) {
        this.discount_by_coupon = discount_by_coupon;
    }

    public String getDiscount_in_store() {
        return discount_in_store;
    }

    public void setDiscount_in_store(String discount_in_store) {
        this.discount_in_store = discount_in_store;
    }

    public String getDiscount_notice() {
        return discount_notice;
    }

    public void setDiscount_notice(String discount_notice) {
        this.discount_notice = discount_notice;
    }

    public String getIs_door() {
        return is_door;
    }

    public void setIs_door(String is_door) {
        this.is_door = is_door;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getLeast_free_post() {
        return least_free_post;
    }

    public void setLeast_free_post(String least_free_post) {
        this.least_free_post = least_free_post;
    }

    public String getMin_ico() {
        return min_ico;
    }

    public void setMin_ico(String min_ico) {
        this.min_ico = min_ico;
    }

    public String getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(String pay_cash) {
        this.pay_cash = pay_cash;
    }

    public String getPay_online() {
        return pay_online;
    }

    public void setPay_online(String pay_online) {
        this.pay_online = pay_online;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
