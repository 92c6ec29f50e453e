/*
 * Holds one goods-detail reply as plain nested beans. The top level carries a state string and one
 * ReturnDataBean. That bean holds the goods' own fields, a SellerInfoBean with its list of
 * KefuJosnBean entries, a ShareBean and two lists of short goods entries. Every method here only
 * stores or returns a value and none computes, checks or converts anything, so every rule about
 * what a value means lives in the code that reads it. Data flows one way: a caller fills the tree,
 * through setters or by field name from JSON, then reads it top-down through the getters.
 */
package com.sellenex.banner;

import java.util.List;

/**
 * Reply of a goods' detail (DetailSortActivity): the goods with its prices, stock, pictures and
 * two spec names, its seller (with the seller's customer-service chat accounts), a share card and
 * two lists of other goods ("see see" and "guess you like"). Filled by Gson by field name; the
 * seller block is kept in the local cart as JSON and read back as bean.ShangJiaXiang.
 */
public class ShangCheng {

    /**
     * Stored as a raw String with nothing tying it to return_data: the bean holds both whatever
     * this value says, so any decision based on it belongs to the reader.
     */
    private String state;
    /**
     * The whole detail payload sits under this one field. It is null after construction until
     * setReturn_data is called, or when the source has no such key, and then every getter chained
     * on it throws NullPointerException.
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
     * Being static, it can be created without a ShangCheng instance, which lets a reflection-based
     * mapper build it on its own. Its field names match the snake_case keys one to one, so
     * renaming a field changes which key fills it.
     */
    public static class ReturnDataBean {

        private String goods_id;
        /**
         * This seller_id is a separate copy from seller_info's own seller_id. Nothing in the bean
         * keeps the two equal, so calling the setter of one leaves the other unchanged.
         */
        private String seller_id;
        /**
         * Null when no seller block was set; getSeller_info().getKefu_josn() then throws
         * NullPointerException, so each level needs its own check.
         */
        private SellerInfoBean seller_info;
        private String goods_name;
        /**
         * standard, standard_name and standard2_name are three independent Strings; none is
         * derived from another, so each must be set on its own.
         */
        private String standard;
        private String standard_name;
        private String standard2_name;
        /**
         * Held as text with no format enforced; turning it into a date is up to the reader, and a
         * null or empty value simply passes through.
         */
        private String expiration_date;
        /**
         * These four price and fee fields are Strings, so comparing them as text goes wrong:
         * "9.00".compareTo("10.00") is positive because '9' sorts after '1'. Parse them, for
         * example with new BigDecimal, before any arithmetic or ordering. new BigDecimal("")
         * throws NumberFormatException and new BigDecimal(null) throws NullPointerException.
         */
        private String market_price;
        private String vip_price;
        private String purchase_price;
        private String courier_fee;
        private String goods_thumb;
        /**
         * Stock and sold count are text as well: Integer.parseInt("12") gives 12, but parseInt on
         * "" or null throws NumberFormatException, so a reader must guard both before counting.
         */
        private String goods_stock;
        private String sold_nums;
        /**
         * Every field from here down to h5url is a bare String with no allowed-value set in this
         * class. The is_ fields and audit_state hold whatever text arrives, and the meaning of
         * each value is settled only by the code that reads them.
         */
        private String is_gifts;
        private String need_points;
        private String goods_intro;
        private String is_fav;
        private String audit_state;
        private String origin;
        private String storage_condition;
        private String h5url;
        /**
         * A list of Strings rather than one text: each element is one entry, order is kept as
         * stored, and the field is null, not empty, when never set.
         */
        private List<String> goods_img_json;
        /**
         * A single nested object, unlike the two lists below; it is null when absent, so
         * getShare().getShare_url() needs a null check first.
         */
        private ShareBean share;
        /**
         * see_see and guess_like use two distinct item types with the same six fields. Because the
         * types differ, an entry from one list cannot be added to the other without copying its
         * values into a new object.
         */
        private List<SeeSeeBean> see_see;
        private List<GuessLikeBean> guess_like;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public SellerInfoBean getSeller_info() {
            return seller_info;
        }

        public void setSeller_info(SellerInfoBean seller_info) {
            this.seller_info = seller_info;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getStandard_name() {
            return standard_name;
        }

        public void setStandard_name(String standard_name) {
            this.standard_name = standard_name;
        }

        public String getStandard2_name() {
            return standard2_name;
        }

        public void setStandard2_name(String standard2_name) {
            this.standard2_name = standard2_name;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public void setExpiration_date(String expiration_date) {
            this.expiration_date = expiration_date;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getCourier_fee() {
            return courier_fee;
        }

        public void setCourier_fee(String courier_fee) {
            this.courier_fee = courier_fee;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_stock() {
            return goods_stock;
        }

        public void setGoods_stock(String goods_stock) {
            this.goods_stock = goods_stock;
        }

        public String getSold_nums() {
            return sold_nums;
        }

        public void setSold_nums(String sold_nums) {
            this.sold_nums = sold_nums;
        }

        public String getIs_gifts() {
            return is_gifts;
        }

        public void setIs_gifts(String is_gifts) {
            this.is_gifts = is_gifts;
        }

        public String getNeed_points() {
            return need_points;
        }

        public void setNeed_points(String need_points) {
            this.need_points = need_points;
        }

        public String getGoods_intro() {
            return goods_intro;
        }

        public void setGoods_intro(String goods_intro) {
            this.goods_intro = goods_intro;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public String getAudit_state() {
            return audit_state;
        }

        public void setAudit_state(String audit_state) {
            this.audit_state = audit_state;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getStorage_condition() {
            return storage_condition;
        }

        public void setStorage_condition(String storage_condition) {
            this.storage_condition = storage_condition;
        }

        public String getH5url() {
            return h5url;
        }

        public void setH5url(String h5url) {
            this.h5url = h5url;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the result
         * changes this bean's list too; the same holds for the see_see and guess_like getters.
         */
        public List<String> getGoods_img_json() {
            return goods_img_json;
        }

        /**
         * Stores the caller's list reference as is; later changes the caller makes to that list
         * show up through getGoods_img_json.
         */
        public void setGoods_img_json(List<String> goods_img_json) {
            this.goods_img_json = goods_img_json;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public List<SeeSeeBean> getSee_see() {
            return see_see;
        }

        public void setSee_see(List<SeeSeeBean> see_see) {
            this.see_see = see_see;
        }

        public List<GuessLikeBean> getGuess_like() {
            return guess_like;
        }

        public void setGuess_like(List<GuessLikeBean> guess_like) {
            this.guess_like = guess_like;
        }

        /**
         * Nested inside ReturnDataBean, so it is reached as
         * ShangCheng.ReturnDataBean.SellerInfoBean. All 26 of its fields except kefu_josn are
         * Strings.
         */
        public static class SellerInfoBean {

            private String seller_id;
            private String seller_name;
            private String min_ico;
            private String telephone;
            private String contacts;
            private String address;
            private String business_hours;
            private String delivery_time;
            /**
             * Amounts such as delivery_price, delivery_free_price, least_free_post and postage are
             * text. As Strings, "30".compareTo("100") is positive, so they need parsing before any
             * threshold comparison.
             */
            private String delivery_price;
            private String delivery_free_price;
            private String delivery_range;
            private String delivery_speed;
            private String discount_notice;
            private String is_door;
            private String pay_online;
            private String pay_cash;
            private String is_invoice;
            private String least_free_post;
            private String postage;
            private String discount_by_coupon;
            private String discount_in_store;
            /**
             * The seller-level chat_account and chat_pwd pair is distinct from the pair in each
             * KefuJosnBean entry. The bean keeps both and prefers neither, so choosing which one
             * to use is the reader's job.
             */
            private String chat_account;
            private String chat_pwd;
            private String is_delivery;
            private String is_in_person;
            private String welcomes;
            /**
             * Null when never set, or possibly empty. Its entries keep the order they were set in,
             * and the getter returns this same list, not a copy.
             */
            private List<KefuJosnBean> kefu_josn;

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

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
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

            public String getDelivery_time() {
                return delivery_time;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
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

            public String getPay_online() {
                return pay_online;
            }

            public void setPay_online(String pay_online) {
                this.pay_online = pay_online;
            }

            public String getPay_cash() {
                return pay_cash;
            }

            public void setPay_cash(String pay_cash) {
                this.pay_cash = pay_cash;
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

            public String getPostage() {
                return postage;
            }

            public void setPostage(String postage) {
                this.postage = postage;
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

            public String getWelcomes() {
                return welcomes;
            }

            public void setWelcomes(String welcomes) {
                this.welcomes = welcomes;
            }

            public List<KefuJosnBean> getKefu_josn() {
                return kefu_josn;
            }

            public void setKefu_josn(List<KefuJosnBean> kefu_josn) {
                this.kefu_josn = kefu_josn;
            }

            /** One customer-service chat account of the seller. */
            public static class KefuJosnBean {

                /**
                 * Each entry carries its own ids, names, avatar and chat pair, separate from the
                 * seller-level fields. Entries are not checked for duplicates, so two entries may
                 * hold the same account.
                 */
                private String user_id;
                private String ture_name;
                private String nick_name;
                private String avatar;
                private String chat_account;
                private String chat_pwd;

                public String getUser_id() {
                    return user_id;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public String getTure_name() {
                    return ture_name;
                }

                public void setTure_name(String ture_name) {
                    this.ture_name = ture_name;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public void setNick_name(String nick_name) {
                    this.nick_name = nick_name;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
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

            }
        }

        /**
         * Its four Strings are independent of the goods fields above: a null share_img stays null
         * even when goods_thumb is set, since nothing here copies one into the other.
         */
        public static class ShareBean {

            private String share_title;
            private String share_intro;
            private String share_url;
            private String share_img;

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_intro() {
                return share_intro;
            }

            public void setShare_intro(String share_intro) {
                this.share_intro = share_intro;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

        }

        /** A goods of the same seller shown under "look around". */
        public static class SeeSeeBean {

            /**
             * Only six fields, a subset of the goods fields in ReturnDataBean. Anything beyond
             * these six values, such as stock or seller, is not available from an entry.
             */
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String standard;
            /**
             * market_price and vip_price are separate texts with no rule relating them here; "9.9"
             * sorts after "10" as Strings, so parse both before comparing.
             */
            private String market_price;
            private String vip_price;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getStandard() {
                return standard;
            }

            public void setStandard(String standard) {
                this.standard = standard;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

        }

        /** A goods shown under "guess you like". */
        public static class GuessLikeBean {

            /**
             * Field for field the same as SeeSeeBean but a separate class: a change to one class's
             * fields does not carry over to the other, so both must be edited to keep the two
             * lists alike.
             */
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String standard;
            private String market_price;
            private String vip_price;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getStandard() {
                return standard;
            }

            public void setStandard(String standard) {
                this.standard = standard;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

        }
    }
}
