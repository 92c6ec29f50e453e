/*
 * Maps JSON shaped as a numeric state, a version number, an icon string and a list of records onto
 * plain objects, using Gson's field reflection. Each record may embed one seller object, and each
 * seller object may hold a list of contact records. Every level repeats the same four static
 * parsers. One parses the whole string as one object and one parses it as an array. The two keyed
 * variants first parse the string with org.json and take one member's text before Gson parses it.
 * Default Gson matches JSON keys to field names exactly, so renaming a snake_case field stops that
 * key from being read.
 */
package com.sellenex.my.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the reply. No constructor is declared, so Gson uses the implicit no-arg one, and any key
 * absent from the JSON leaves its field at the Java default: 0 for the two ints and null for ico
 * and return_data.
 */
public class MyCouponBean {

    /**
     * Read from a JSON number. A missing state key leaves 0, which callers cannot tell apart from
     * an explicit 0.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Stays null, not empty, when the reply has no return_data key or holds JSON null there, so
     * callers must null-check before iterating.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Returns null for null or empty input, because Gson treats both as an empty document.
     * Malformed text raises Gson's unchecked JsonSyntaxException, which is not caught here.
     */
    public static MyCouponBean objectFromData(String str) {

        return new Gson().fromJson(str, MyCouponBean.class);
    }

    /**
     * For input {"data":{"state":1}} and key "data", org.json reads the outer object, and
     * Android's getString coerces the nested object back to its JSON text, which Gson then parses.
     * A missing key or non-object input raises JSONException, which is printed and turned into a
     * null return. Gson errors on the extracted text still propagate.
     */
    public static MyCouponBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MyCouponBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static List<MyCouponBean> arrayMyCouponBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<MyCouponBean> at
        // runtime. Gson therefore builds MyCouponBean elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<MyCouponBean>>() {
        }.getType();

        // Null or empty input yields null, not an empty list.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-object keyed parser, a JSONException here returns a new empty list. Gson
     * can still return null if the extracted member text is JSON null.
     */
    public static List<MyCouponBean> arrayMyCouponBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<MyCouponBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw ArrayList is converted unchecked to List<MyCouponBean>. Since it holds no
        // elements, no element casts ever run on it.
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

    /**
     * Returns the field itself, so changes made through the returned list show up in this object.
     */
    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One entry of return_data. Every value except selcet and seller_info is a String, so amounts,
     * limits, times and flag-named fields reach callers as raw text and must be parsed before
     * arithmetic or comparison. The seller_info object is parsed into SellerInfoBean in the same
     * Gson pass.
     */
    public static class ReturnDataBean {

        private String city_id;
        private String city_name;
        private String mcoupon_id;
        private String coupon_type;
        private String coupon_id;
        private String is_used;
        private String collar_time;
        private String seller_id;
        /**
         * Null when the record has no seller_info key. Otherwise Gson fills it recursively using
         * SellerInfoBean's own field names.
         */
        private SellerInfoBean seller_info;
        private String coupon_name;
        private String coupon_amount;
        private String min_user_limit;
        private String deadline;
        private String is_expires;
        /**
         * The only boolean in the record. Gson sets it only if the JSON carries a key spelled
         * selcet. Otherwise it starts false and changes only through setSelcet.
         */
        private boolean selcet;
        private String type;


        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public boolean isSelcet() {
            return selcet;
        }

        public void setSelcet(boolean selcet) {
            this.selcet = selcet;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Same contract as the root-level single-object parser: null or empty text yields null,
         * and malformed text throws unchecked.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Returns null both when the key is missing and when the outer text is not a JSON object,
         * because both surface as JSONException.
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

            // The TypeToken captures ArrayList<ReturnDataBean> so each element, including its
            // nested seller_info, is built as a typed object.
            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Falls back to an empty list on JSONException. A member holding JSON null can still
         * produce a null result from Gson.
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

        public String getMcoupon_id() {
            return mcoupon_id;
        }

        public void setMcoupon_id(String mcoupon_id) {
            this.mcoupon_id = mcoupon_id;
        }

        public String getCoupon_type() {
            return coupon_type;
        }

        public void setCoupon_type(String coupon_type) {
            this.coupon_type = coupon_type;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getIs_used() {
            return is_used;
        }

        public void setIs_used(String is_used) {
            this.is_used = is_used;
        }

        public String getCollar_time() {
            return collar_time;
        }

        public void setCollar_time(String collar_time) {
            this.collar_time = collar_time;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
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

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getIs_expires() {
            return is_expires;
        }

        public void setIs_expires(String is_expires) {
            this.is_expires = is_expires;
        }

        /**
         * May be null for a record whose JSON lacked seller_info, so callers reading seller fields
         * need a null check.
         */
        public SellerInfoBean getSeller_info() {
            return seller_info;
        }

        public void setSeller_info(SellerInfoBean seller_info) {
            this.seller_info = seller_info;
        }

        /**
         * Seller details embedded in a record. All scalar fields are Strings, including
         * price-named and flag-named ones such as pay_online and is_invoice, so their exact text
         * is whatever the JSON sent. kefu_josn is the only nested collection.
         */
        public static class SellerInfoBean {

            private String seller_name;
            private String min_ico;
            private String telephone;
            private String contacts;
            private String address;
            private String business_hours;
            private String delivery_time;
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
            private String welcomes;
            /**
             * Null when the key is absent. Gson builds KefuJosnBean elements because the declared
             * generic type is visible through reflection.
             */
            private List<KefuJosnBean> kefu_josn;

            public static SellerInfoBean objectFromData(String str) {

                return new Gson().fromJson(str, SellerInfoBean.class);
            }

            /**
             * Extracts one member's text with org.json before Gson parses it. Returns null when
             * that member is missing or the outer text is not a JSON object.
             */
            public static SellerInfoBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), SellerInfoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;

            }

            public static List<SellerInfoBean> arraySellerInfoBeanFromData(String str) {

                // Gson needs this captured ArrayList<SellerInfoBean> type to build typed elements;
                // a raw List would yield generic maps.
                Type listType = new TypeToken<ArrayList<SellerInfoBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<SellerInfoBean> arraySellerInfoBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<SellerInfoBean>>() {
                    }.getType();

                    // The extracted member text must itself be a JSON array, or Gson throws an
                    // unchecked error that the JSONException catch does not cover.
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();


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

            public String getWelcomes() {
                return welcomes;
            }

            public void setWelcomes(String welcomes) {
                this.welcomes = welcomes;
            }

            /**
             * Returns the stored list reference, not a copy, so edits through it change this
             * object.
             */
            public List<KefuJosnBean> getKefu_josn() {
                return kefu_josn;
            }

            public void setKefu_josn(List<KefuJosnBean> kefu_josn) {
                this.kefu_josn = kefu_josn;
            }

            /**
             * Innermost record type with six String fields and no constructor. Any key missing
             * from the JSON leaves its field null.
             */
            public static class KefuJosnBean {

                private String user_id;
                private String ture_name;
                private String chat_account;
                private String chat_pwd;
                private String nick_name;
                private String avatar;

                public static KefuJosnBean objectFromData(String str) {

                    return new Gson().fromJson(str, KefuJosnBean.class);
                }

                /**
                 * A missing key yields null after printing the JSONException. Text that is present
                 * but malformed makes Gson throw instead.
                 */
                public static KefuJosnBean objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), KefuJosnBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                public static List<KefuJosnBean> arrayKefuJosnBeanFromData(String str) {

                    // The anonymous subclass fixes the element type at runtime for Gson's array
                    // parsing.
                    Type listType = new TypeToken<ArrayList<KefuJosnBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Returns an empty list rather than null when org.json cannot find the key or
                 * parse the outer text.
                 */
                public static List<KefuJosnBean> arrayKefuJosnBeanFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<KefuJosnBean>>() {
                        }.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList();


                }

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
            }
        }
    }
}
