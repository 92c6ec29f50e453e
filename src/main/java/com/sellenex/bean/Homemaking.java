/*
 * Describes one JSON response as plain Java objects that Gson fills by reflection, so no parsing
 * code is written by hand. The top-level object holds a few scalar fields and a single
 * ReturnDataBean, which holds six lists, each of a different nested bean type. Every class has
 * static helpers: objectFromData reads one JSON object, and the array…FromData methods read a JSON
 * array into an ArrayList. Nothing is shared between calls or instances, and each helper builds
 * its own Gson, so the helpers can be called in any order.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 家政
 *
 */
public class Homemaking {

    /**
     * Gson copies each JSON key into the field with exactly the same name, so renaming a field
     * silently stops it from being filled. For this int field, a missing key leaves 0, and a value
     * that is not a number makes Gson throw.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Nested object, parsed as a ReturnDataBean. It stays null when the JSON has no "return_data"
     * key.
     */
    private ReturnDataBean return_data;

    /**
     * Example: {"state":1,"return_data":{"rec_sort":[{"sort_id":"5"}]}} gives state 1, data_ver 0,
     * ico null, and a return_data whose rec_sort holds one entry with sort_id "5". The other five
     * lists stay null. Keys with no matching field are ignored, and malformed JSON throws from
     * Gson.
     */
    public static Homemaking objectFromData(String str) {

        return new Gson().fromJson(str, Homemaking.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<Homemaking> at runtime,
     * which erasure would otherwise lose. Without it, Gson could not tell what type the elements
     * are. The input must be a JSON array, not an object.
     */
    public static List<Homemaking> arrayHomemakingFromData(String str) {

        Type listType = new TypeToken<ArrayList<Homemaking>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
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

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Each list is filled from the JSON array under the key of the same name. A key that is absent
     * leaves its list null, not empty, so callers have to null-check before iterating.
     */
    public static class ReturnDataBean {
        private List<HomeAdvBean> home_adv;
        private List<RecSortBean> rec_sort;
        private List<CommSortBean> comm_sort;
        private List<HsmchBean> hsmch;
        private List<DistListBean> dist_list;
        private List<OrderTypeBean> order_type;

        /**
         * Parses a bare return_data object on its own, without the outer state/data_ver/ico
         * wrapper.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes are visible
         * through this bean.
         */
        public List<HomeAdvBean> getHome_adv() {
            return home_adv;
        }

        public void setHome_adv(List<HomeAdvBean> home_adv) {
            this.home_adv = home_adv;
        }

        public List<RecSortBean> getRec_sort() {
            return rec_sort;
        }

        public void setRec_sort(List<RecSortBean> rec_sort) {
            this.rec_sort = rec_sort;
        }

        public List<CommSortBean> getComm_sort() {
            return comm_sort;
        }

        public void setComm_sort(List<CommSortBean> comm_sort) {
            this.comm_sort = comm_sort;
        }

        public List<HsmchBean> getHsmch() {
            return hsmch;
        }

        public void setHsmch(List<HsmchBean> hsmch) {
            this.hsmch = hsmch;
        }

        public List<DistListBean> getDist_list() {
            return dist_list;
        }

        public void setDist_list(List<DistListBean> dist_list) {
            this.dist_list = dist_list;
        }

        public List<OrderTypeBean> getOrder_type() {
            return order_type;
        }

        public void setOrder_type(List<OrderTypeBean> order_type) {
            this.order_type = order_type;
        }

        /**
         * Extends ListBean. Gson also fills fields inherited from a superclass, so any keys
         * ListBean declares are read together with type and name.
         */
        public static class OrderTypeBean extends ListBean {

            private String type;
            private String name;

            public static OrderTypeBean objectFromData(String str) {

                return new Gson().fromJson(str, OrderTypeBean.class);
            }

            public static List<OrderTypeBean> arrayOrderTypeBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<OrderTypeBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Every field is declared as String, so Gson keeps each value as text, and a JSON number
         * under these keys is read as its textual form.
         */
        public static class HomeAdvBean {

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

            /**
             * Parses one element of the home_adv array on its own.
             */
            public static HomeAdvBean objectFromData(String str) {

                return new Gson().fromJson(str, HomeAdvBean.class);
            }

            public static List<HomeAdvBean> arrayHomeAdvBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<HomeAdvBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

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
        }

        /**
         * Unlike OrderTypeBean, CommSortBean and DistListBean, this class does not extend
         * ListBean, so only its own three keys are read.
         */
        public static class RecSortBean {

            private String sort_id;
            private String sort_name;
            private String sort_ico;

            public static RecSortBean objectFromData(String str) {

                return new Gson().fromJson(str, RecSortBean.class);
            }

            public static List<RecSortBean> arrayRecSortBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<RecSortBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getSort_id() {
                return sort_id;
            }

            public void setSort_id(String sort_id) {
                this.sort_id = sort_id;
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public String getSort_ico() {
                return sort_ico;
            }

            public void setSort_ico(String sort_ico) {
                this.sort_ico = sort_ico;
            }
        }

        /**
         * Declares sort_id and sort_name again instead of sharing them with RecSortBean. The two
         * classes map the same keys independently, and a change to one does not reach the other.
         */
        public static class CommSortBean extends ListBean {

            private String sort_id;
            private String parent_id;
            private String sort_name;

            public static CommSortBean objectFromData(String str) {

                return new Gson().fromJson(str, CommSortBean.class);
            }

            public static List<CommSortBean> arrayCommSortBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<CommSortBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getSort_id() {
                return sort_id;
            }

            public void setSort_id(String sort_id) {
                this.sort_id = sort_id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }
        }

        /**
         * Extends ListBean like OrderTypeBean, and adds region_id and region_name, which are read
         * from the keys of the same names.
         */
        public static class DistListBean extends ListBean {

            private String region_id;
            private String region_name;

            public static DistListBean objectFromData(String str) {

                return new Gson().fromJson(str, DistListBean.class);
            }

            public static List<DistListBean> arrayDistListBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<DistListBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }
        }

        /**
         * Elements of the hsmch array. All six fields are Strings, so any arithmetic on them needs
         * explicit parsing by the caller.
         */
        public static class HsmchBean {

            private String mch_id;
            private String service_type;
            private String mch_name;
            private String max_ico;
            private String star;
            private String average_price;

            public static HsmchBean objectFromData(String str) {

                return new Gson().fromJson(str, HsmchBean.class);
            }

            /**
             * Like the other array helpers, this needs a JSON array at the top level. A JSON
             * object here makes Gson throw.
             */
            public static List<HsmchBean> arrayHsmchBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<HsmchBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getMch_id() {
                return mch_id;
            }

            public void setMch_id(String mch_id) {
                this.mch_id = mch_id;
            }

            public String getService_type() {
                return service_type;
            }

            public void setService_type(String service_type) {
                this.service_type = service_type;
            }

            public String getMch_name() {
                return mch_name;
            }

            public void setMch_name(String mch_name) {
                this.mch_name = mch_name;
            }

            public String getMax_ico() {
                return max_ico;
            }

            public void setMax_ico(String max_ico) {
                this.max_ico = max_ico;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getAverage_price() {
                return average_price;
            }

            public void setAverage_price(String average_price) {
                this.average_price = average_price;
            }
        }
    }
}
