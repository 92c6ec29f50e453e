/*
 * Gson-mapped data beans for a JSON reply: BianMinBean holds the top-level state, data_ver and ico
 * values plus a nested ReturnDataBean, which carries two lists of AdvListBean and ServiceMoreBean
 * entries. Each class has static helpers that parse either one object or a JSON array of that
 * type. Gson fills fields by reflection, matching each JSON key to a field with the same name. So
 * the snake_case field names must stay exactly as the keys are spelled, or those values are
 * silently left unset.
 */
package com.sellenex.wuye.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level reply object. Keys absent from the JSON leave state and data_ver at 0 and the object
 * fields at null, so a missing state cannot be told apart from a literal 0.
 */
public class BianMinBean {

    private int state;
    private int data_ver;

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

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Declared below the accessors, but Gson maps them exactly like the fields above; declaration
     * order has no effect on parsing.
     */
    private String ico;
    private ReturnDataBean return_data;

    /**
     * A fresh Gson is built on each call. A null input gives null, and malformed JSON throws
     * Gson's JsonSyntaxException instead of returning a partial object.
     */
    public static BianMinBean objectFromData(String str) {

        return new Gson().fromJson(str, BianMinBean.class);
    }

    public static List<BianMinBean> arrayBianMinBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<BianMinBean>, which
        // erasure would otherwise drop. Without it, Gson would fill the list with generic maps
        // instead of BianMinBean objects.
        Type listType = new TypeToken<ArrayList<BianMinBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Body of the reply. Either list is null when its key is missing from the JSON, and it is an
     * empty list when the key holds [], so callers need to check both cases.
     */
    public static class ReturnDataBean {
        private List<AdvListBean> adv_list;
        private List<ServiceMoreBean> service_more;

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Same TypeToken pattern as the outer class; the returned list is an ArrayList of
         * ReturnDataBean.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public List<AdvListBean> getAdv_list() {
            return adv_list;
        }

        public void setAdv_list(List<AdvListBean> adv_list) {
            this.adv_list = adv_list;
        }

        public List<ServiceMoreBean> getService_more() {
            return service_more;
        }

        public void setService_more(List<ServiceMoreBean> service_more) {
            this.service_more = service_more;
        }

        /**
         * One entry of adv_list. Every field is a String, so Gson reads a JSON number in any of
         * these keys as its text, for example 3 becomes "3". A numeric value has to be parsed by
         * the caller before it can be used as a number.
         */
        public static class AdvListBean {

            private String ad_list_id;
            private String ad_pos;
            private String community_id;
            private String ad_pos_id;
            private String ad_name;
            private String play_times;
            private String img_url;
            private String ad_url;
            private String open_type;
            private String app_key;
            private String app_value;
            private String app_id;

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

            public String getPlay_times() {
                return play_times;
            }

            public void setPlay_times(String play_times) {
                this.play_times = play_times;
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

            /**
             * Parses a single entry object rather than the whole reply. It gives null on null
             * input.
             */
            public static AdvListBean objectFromData(String str) {

                return new Gson().fromJson(str, AdvListBean.class);
            }

            public static List<AdvListBean> arrayAdvListBeanFromData(String str) {

                // Captures ArrayList<AdvListBean> for the same erasure reason as the outer list
                // helper.
                Type listType = new TypeToken<ArrayList<AdvListBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }
        }

        /**
         * One entry of service_more. All four fields stay null when their keys are absent, so
         * display code should expect missing names or URLs.
         */
        public static class ServiceMoreBean {

            private String hsm_id;
            private String service_name;
            private String service_ico;
            private String service_url;

            public String getHsm_id() {
                return hsm_id;
            }

            public void setHsm_id(String hsm_id) {
                this.hsm_id = hsm_id;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getService_ico() {
                return service_ico;
            }

            public void setService_ico(String service_ico) {
                this.service_ico = service_ico;
            }

            public String getService_url() {
                return service_url;
            }

            public void setService_url(String service_url) {
                this.service_url = service_url;
            }

            /**
             * Each call builds its own Gson; the parser keeps no state between calls.
             */
            public static ServiceMoreBean objectFromData(String str) {

                return new Gson().fromJson(str, ServiceMoreBean.class);
            }

            public static List<ServiceMoreBean> arrayServiceMoreBeanFromData(String str) {

                // The TypeToken keeps the element type so that each element becomes a
                // ServiceMoreBean and not a map.
                Type listType = new TypeToken<ArrayList<ServiceMoreBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }
        }
    }
}
