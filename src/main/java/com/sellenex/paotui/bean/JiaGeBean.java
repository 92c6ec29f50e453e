/*
 * Holds a city's errand price list parsed by Gson. The structure nests three levels: the city with
 * its groups, each group with a name and its bands, and each band with a title, range, price and
 * unit. Field names match the JSON keys.
 */
package com.sellenex.paotui.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Errand price list of a city: groups of price bands ("排队费用", "夜间服务费用", ...), each band
 * giving a price for a start..end range (km, minutes or hours, by group).
 */
public class JiaGeBean {

    private int state;
    private ReturnDataBean return_data;

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static JiaGeBean objectFromData(String str) {

        return new Gson().fromJson(str, JiaGeBean.class);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    public static class ReturnDataBean {

        private String city_name;
        /**
         * One entry per price group, in server order.
         */
        private List<ListDataBean> list_data;

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public List<ListDataBean> getList_data() {
            return list_data;
        }

        public void setList_data(List<ListDataBean> list_data) {
            this.list_data = list_data;
        }

        /**
         * A price group: its name and its bands.
         */
        public static class ListDataBean {

            private String name;
            /**
             * Bands of the group, in server order.
             */
            private List<ItemBean> item;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public void setItem(List<ItemBean> item) {
                this.item = item;
            }

            public static class ItemBean {

                /** band title, e.g. "起步价" */
                private String tids;
                /**
                 * Bounds of the band's range, in the group's unit. They are ints, so a reply with
                 * a fraction here fails to parse.
                 */
                private int start;
                private int end;
                /**
                 * Price kept as text; parse it before adding it up.
                 */
                private String price;
                /** unit the price is per, e.g. "公里" */
                private String per;

                public String getTids() {
                    return tids;
                }

                public void setTids(String tids) {
                    this.tids = tids;
                }

                public int getStart() {
                    return start;
                }

                public void setStart(int start) {
                    this.start = start;
                }

                public int getEnd() {
                    return end;
                }

                public void setEnd(int end) {
                    this.end = end;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getPer() {
                    return per;
                }

                public void setPer(String per) {
                    this.per = per;
                }
            }
        }
    }
}
