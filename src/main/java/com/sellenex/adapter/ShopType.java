/*
 * Holds the parsed reply of the merchant list as plain objects, with a getter and a setter per
 * field and no logic of their own. The outer object carries a state string and one ReturnDataBean,
 * which owns three lists. Sort entries and regions each nest exactly one further level of
 * children, and merchants are flat. Every value, including numbers, prices and yes/no flags, is
 * kept as a String, so each reader must parse and null-check what it uses. Getters hand back the
 * stored objects themselves, so changes made through them are seen by every holder of this reply.
 */
package com.sellenex.adapter;

import java.util.List;

/**
 * Reply of the merchant list action: the sort tree, the merchants of the page and the regions
 * (city, then district) the list can be filtered by.
 */
public class ShopType {
    /**
     * Status of the reply as received; nothing here interprets it, so callers decide which values
     * mean success.
     */
    private String state;
    /**
     * Stays null until setReturn_data is called, so readers check it before reaching into the
     * lists.
     */
    private ReturnDataBean return_data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Container for the three lists; each stays null until its setter runs, so readers must handle
     * both a missing list and an empty one.
     */
    public static class ReturnDataBean {
        private List<SortBean> sort;
        private List<MerchantBean> merchant;
        private List<RegionBean> region;

        /**
         * Returns the stored list itself, not a copy, so adding to it or clearing it changes this
         * object.
         */
        public List<SortBean> getSort() {
            return sort;
        }

        public void setSort(List<SortBean> sort) {
            this.sort = sort;
        }

        public List<MerchantBean> getMerchant() {
            return merchant;
        }

        public void setMerchant(List<MerchantBean> merchant) {
            this.merchant = merchant;
        }

        public List<RegionBean> getRegion() {
            return region;
        }

        public void setRegion(List<RegionBean> region) {
            this.region = region;
        }

        /**
         * Top level of the sort tree; its children in next use the same three fields but have no
         * next of their own, so the tree is at most two levels deep.
         */
        public static class SortBean {
            private String se_id;
            /**
             * Kept exactly as received; no code here checks it against any se_id.
             */
            private String parent_id;
            private String type_name;
            /**
             * Null until set, so treat a null list like an empty one.
             */
            private List<NextBean> next;

            public String getSe_id() {
                return se_id;
            }

            public void setSe_id(String se_id) {
                this.se_id = se_id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public List<NextBean> getNext() {
                return next;
            }

            public void setNext(List<NextBean> next) {
                this.next = next;
            }

            /**
             * Second-level sort entry; it is a separate class from SortBean, so a change to the
             * fields of one does not carry over to the other.
             */
            public static class NextBean {
                private String se_id;
                private String parent_id;
                private String type_name;

                public String getSe_id() {
                    return se_id;
                }

                public void setSe_id(String se_id) {
                    this.se_id = se_id;
                }

                public String getParent_id() {
                    return parent_id;
                }

                public void setParent_id(String parent_id) {
                    this.parent_id = parent_id;
                }

                public String getType_name() {
                    return type_name;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }

            }
        }

        /**
         * One merchant row of the page. All fourteen fields are Strings, including star,
         * monthly_sales, distance and the prices, so sorting or arithmetic on them needs parsing
         * first and must cope with null or non-numeric text.
         */
        public static class MerchantBean {
            private String seller_id;
            private String seller_name;
            private String min_ico;
            private String star;
            private String monthly_sales;
            private String distance;
            private String access_mode;
            private String access_password;
            /**
             * The three is_ flags are plain Strings with no meaning fixed in this class; readers
             * compare them against literals themselves.
             */
            private String is_delivery;
            private String is_door;
            private String is_in_person;
            private String delivery_speed;
            private String delivery_free_price;
            private String delivery_price;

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

            public String getDelivery_speed() {
                return delivery_speed;
            }

            public void setDelivery_speed(String delivery_speed) {
                this.delivery_speed = delivery_speed;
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

        }

        /**
         * Top-level region; region_next holds its children, which carry only an id and a name and
         * no further list, so the filter tree stops at two levels.
         */
        public static class RegionBean {
            private String region_id;
            private String region_name;
            /**
             * Null until set; readers treat null as no sub-regions.
             */
            private List<RegionNextBean> region_next;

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

            public List<RegionNextBean> getRegion_next() {
                return region_next;
            }

            public void setRegion_next(List<RegionNextBean> region_next) {
                this.region_next = region_next;
            }

            /**
             * Child region, kept separate from RegionBean; it has no region_next, so it cannot
             * hold a third level.
             */
            public static class RegionNextBean {
                private String region_id;
                private String region_name;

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
        }
    }
}
