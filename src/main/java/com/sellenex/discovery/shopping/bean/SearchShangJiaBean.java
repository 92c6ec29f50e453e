/*
 * Holds a parsed search response: top-level state, data_ver and ico, plus a list of ReturnDataBean
 * entries made of string fields such as seller_name, distance and delivery_price. Both classes
 * offer the same static Gson factories. The one-argument forms hand the whole string to Gson. The
 * two-argument forms first parse the string with org.json, take the text stored under the given
 * key and hand that to Gson. Gson fills the private fields reflectively by matching JSON keys to
 * field names exactly, so renaming a field changes which key it reads. Each call builds its own
 * Gson instance, and neither class keeps static state.
 */
package com.sellenex.discovery.shopping.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchShangJiaBean {

    /**
     * Missing keys leave state and data_ver at 0 and ico at null, since Gson only sets fields
     * whose keys appear in the JSON.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Gson takes the element type from this field's generic declaration, so each array element
     * becomes a ReturnDataBean; an absent key leaves this list null, not empty.
     */
    private List<ReturnDataBean> return_data;

    /**
     * A null input returns null; malformed JSON throws Gson's JsonSyntaxException, which is not
     * caught here.
     */
    public static SearchShangJiaBean objectFromData(String str) {

        return new Gson().fromJson(str, SearchShangJiaBean.class);
    }

    /**
     * The value under key is fetched with getString and that text is parsed by Gson, so it must
     * itself hold one object's JSON. Unparsable outer text or a missing key raises JSONException,
     * which is printed and leads to a null return, so callers must check for null.
     */
    public static SearchShangJiaBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), SearchShangJiaBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<SearchShangJiaBean> type argument at
     * runtime; without it Gson would not know to build SearchShangJiaBean elements.
     */
    public static List<SearchShangJiaBean> arraySearchShangJiaBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<SearchShangJiaBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same keyed lookup as the object form, but a JSONException yields a fresh empty list rather
     * than null, so the failure path can be iterated without a null check.
     */
    public static List<SearchShangJiaBean> arraySearchShangJiaBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<SearchShangJiaBean>>() {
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
     * Every field is a String; Gson's string adapter accepts JSON numbers and booleans and keeps
     * their text, so values such as distance, star or is_door come back as strings that callers
     * must parse themselves.
     */
    public static class ReturnDataBean {

        private String min_ico;
        private String star;
        private String monthly_sales;
        private String telephone;
        private String seller_id;
        private String seller_name;
        private String access_mode;
        private String access_password;
        private String delivery_free_price;
        private String is_door;
        private String distance;
        private String delivery_price;
        private String delivery_speed;
        private String business_hours;
        private String sort_id;
        private String sort_parent_id;
        private String is_in_person;
        private String is_delivery;
        private String postage;

        public String getIs_in_person() {
            return is_in_person;
        }

        public void setIs_in_person(String is_in_person) {
            this.is_in_person = is_in_person;
        }

        public String getIs_delivery() {
            return is_delivery;
        }

        public void setIs_delivery(String is_delivery) {
            this.is_delivery = is_delivery;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        /**
         * These four factories repeat the outer class's pattern typed to ReturnDataBean, so a
         * single entry or a bare array of entries can be parsed without the wrapping response.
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

        /**
         * Empty list, not null, when the outer text is unparsable or key is absent; a malformed
         * value under key still throws from Gson, since only JSONException is caught.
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

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getSort_parent_id() {
            return sort_parent_id;
        }

        public void setSort_parent_id(String sort_parent_id) {
            this.sort_parent_id = sort_parent_id;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getBusiness_hours() {
            return business_hours;
        }

        public void setBusiness_hours(String business_hours) {
            this.business_hours = business_hours;
        }

        public String getMin_ico() {
            return min_ico;
        }

        public void setMin_ico(String min_ico) {
            this.min_ico = min_ico;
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

        public String getDelivery_speed() {
            return delivery_speed;
        }

        public void setDelivery_speed(String delivery_speed) {
            this.delivery_speed = delivery_speed;
        }

        public String getMonthly_sales() {
            return monthly_sales;
        }

        public void setMonthly_sales(String monthly_sales) {
            this.monthly_sales = monthly_sales;
        }

        public String getIs_door() {
            return is_door;
        }

        public void setIs_door(String is_door) {
            this.is_door = is_door;
        }

        /**
         * Returned exactly as received; no unit or numeric conversion is applied anywhere in this
         * class.
         */
        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
