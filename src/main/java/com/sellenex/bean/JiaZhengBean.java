/*
 * Maps a JSON reply onto plain objects with Gson. An envelope carries state, data_ver, ico and
 * return_data, and its ReturnDataBean holds two lists: sort categories with nested next_sort
 * children, and goods entries with prices. Every class has a single-object and a list factory that
 * parse the whole string, with no keyed variant, so callers must pass exactly the JSON of that
 * level. Fields are matched to keys by their exact names, and each call builds its own Gson.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;


/**
 * Parsing {"state":1,"return_data":{"hsservice_sort_list":[]}} gives state 1, data_ver 0, ico null
 * and a ReturnDataBean whose sort list is empty and whose goods list is null, because an absent
 * key leaves its field unset.
 */
public class JiaZhengBean {



    private int state;
    private int data_ver;
    private String ico;
    private ReturnDataBean return_data;

    /**
     * A null string returns null, while malformed text throws Gson's unchecked
     * JsonSyntaxException, which nothing here catches.
     */
    public static JiaZhengBean objectFromData(String str) {

        return new Gson().fromJson(str, JiaZhengBean.class);
    }

    public static List<JiaZhengBean> arrayJiaZhengBeanFromData(String str) {

        // The anonymous subclass records ArrayList<JiaZhengBean> as a full generic type, so Gson
        // builds JiaZhengBean elements rather than maps.
        Type listType = new TypeToken<ArrayList<JiaZhengBean>>() {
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
     * Either list may be null when its key is missing, so callers should check both before
     * iterating.
     */
    public static class ReturnDataBean {
        private List<HsserviceSortListBean> hsservice_sort_list;
        private List<HsserviceGoodsListBean> hsservice_goods_list;

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public List<HsserviceSortListBean> getHsservice_sort_list() {
            return hsservice_sort_list;
        }

        public void setHsservice_sort_list(List<HsserviceSortListBean> hsservice_sort_list) {
            this.hsservice_sort_list = hsservice_sort_list;
        }

        public List<HsserviceGoodsListBean> getHsservice_goods_list() {
            return hsservice_goods_list;
        }

        public void setHsservice_goods_list(List<HsserviceGoodsListBean> hsservice_goods_list) {
            this.hsservice_goods_list = hsservice_goods_list;
        }

        /**
         * Forms a two-level category tree, in which each entry carries its own sort_id and
         * sort_name plus a next_sort array of children that use the same two keys. The children
         * have no next_sort field, and Gson skips unknown keys, so a third level in the JSON is
         * dropped.
         */
        public static class HsserviceSortListBean {

            private String sort_id;
            private String sort_name;
            private List<NextSortBean> next_sort;

            public static HsserviceSortListBean objectFromData(String str) {

                return new Gson().fromJson(str, HsserviceSortListBean.class);
            }

            public static List<HsserviceSortListBean> arrayHsserviceSortListBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<HsserviceSortListBean>>() {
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

            public List<NextSortBean> getNext_sort() {
                return next_sort;
            }

            public void setNext_sort(List<NextSortBean> next_sort) {
                this.next_sort = next_sort;
            }

            /**
             * The leaf node of the category tree. It shares key names with its parent class but is
             * a separate type, so the two cannot be mixed in one list.
             */
            public static class NextSortBean {

                private String sort_id;
                private String sort_name;

                public static NextSortBean objectFromData(String str) {

                    return new Gson().fromJson(str, NextSortBean.class);
                }

                public static List<NextSortBean> arrayNextSortBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<NextSortBean>>() {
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
            }
        }

        /**
         * All six values are kept as strings, including service_price and market_price. A JSON
         * number such as 19.9 is also accepted and stored as the text "19.9", so any comparison or
         * sum needs the caller to convert it.
         */
        public static class HsserviceGoodsListBean {

            private String service_id;
            private String service_name;
            private String logo;
            private String service_price;
            private String market_price;
            private String standard;

            public static HsserviceGoodsListBean objectFromData(String str) {

                return new Gson().fromJson(str, HsserviceGoodsListBean.class);
            }

            /**
             * Expects a top-level array. For example, [{"service_id":"7"},{"service_id":"8"}]
             * gives two entries in order, with every other field null.
             */
            public static List<HsserviceGoodsListBean> arrayHsserviceGoodsListBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<HsserviceGoodsListBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getService_id() {
                return service_id;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getService_price() {
                return service_price;
            }

            public void setService_price(String service_price) {
                this.service_price = service_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getStandard() {
                return standard;
            }

            public void setStandard(String standard) {
                this.standard = standard;
            }
        }
    }
}
