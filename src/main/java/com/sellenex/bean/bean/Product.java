/*
 * Parses a JSON product-listing response into a tree of plain objects using Gson. A top-level
 * Product holds a status code, a version number, an icon string and a list of ReturnDataBean
 * categories; each category carries child NextBean entries and a list of ProductBean items. Every
 * class offers the same four static factories: two pass the whole string to Gson, and two first
 * pull one named field out with org.json and pass that text to Gson. Gson matches JSON keys to
 * field names exactly, so renaming a field silently stops it from being filled. ProductBean and
 * its nested SellerInfoBean and ShareBean also implement Parcelable, and each keeps its write
 * order and read order in step.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the parsed tree. It is not Parcelable, so only ProductBean items and their nested
 * children can be written to a Parcel.
 */
public class Product {

    /**
     * state and data_ver are ints, so Gson leaves them at 0 when their key is absent. Gson also
     * accepts a quoted number such as "2", but a non-numeric string makes parsing throw.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Stays null, not empty, when the JSON has no return_data key, so code that iterates it must
     * check for null first. An empty JSON array gives an empty list instead.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Passes the whole string to Gson as one Product. A null string yields null. Malformed JSON
     * surfaces as Gson's unchecked JsonSyntaxException, because nothing here catches it.
     */
    public static Product objectFromData(String str) {

        return new Gson().fromJson(str, Product.class);
    }

    /**
     * Reads str as a JSON object, takes the value stored under key, and parses that value as a
     * Product. For {"data":{"state":1}} with key "data", the inner object {"state":1} becomes a
     * Product whose state is 1 and whose other fields stay at their defaults.
     */
    public static Product objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString also converts non-string values to text, so a nested object or array under
            // key is handed to Gson as its JSON text. A missing key throws JSONException instead.
            return new Gson().fromJson(jsonObject.getString(key), Product.class);
        } catch (JSONException e) {
            // The trace only goes to standard error. The caller learns of the failure solely
            // through the null return below.
            e.printStackTrace();
        }
        // Reached only through the catch block, so null here means the outer parse or the key
        // lookup failed. Gson errors on the inner text still propagate.
        return null;
    }

    /**
     * Expects str to be a JSON array of Product objects and returns Gson's list.
     */
    public static List<Product> arrayProductFromData(String str) {

        // The anonymous TypeToken subclass keeps the full type ArrayList<Product> despite erasure.
        // Because of it, Gson builds Product objects rather than generic maps for each element.
        Type listType = new TypeToken<ArrayList<Product>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Uses the same key lookup as the single-object variant, but expects the value under key to be
     * a JSON array.
     */
    public static List<Product> arrayProductFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<Product>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-object variant, a failed outer parse or key lookup returns a new empty
        // list rather than null.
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
     * One entry of return_data: a category with its name and ids, its subcategories in next, and
     * the items filed under it in product. Here sort_id is an int, while NextBean stores sort_id
     * as a String, so comparing the two needs a conversion.
     */
    public static class ReturnDataBean {

        private String sort_name;
        private String parent_id;
        private int sort_id;
        /**
         * next and product stay null when their keys are missing from the JSON. An empty JSON
         * array gives an empty list.
         */
        private List<NextBean> next;
        private List<ProductBean> product;

        /**
         * Same contract as Product.objectFromData, applied to a single category object.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Returns null when str is not a JSON object or lacks key. The value under key may be a
         * nested object, which getString turns back into JSON text.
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

        /**
         * Parses a JSON array of categories. The anonymous TypeToken keeps the element type, so
         * each entry becomes a ReturnDataBean with its nested lists filled.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Falls back to an empty list when the outer parse or the key lookup fails.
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

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public int getSort_id() {
            return sort_id;
        }

        public void setSort_id(int sort_id) {
            this.sort_id = sort_id;
        }

        public List<NextBean> getNext() {
            return next;
        }

        public void setNext(List<NextBean> next) {
            this.next = next;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * Child entry of a category that holds only a name and two ids. All three are Strings, so
         * Gson accepts both quoted and bare numbers for the ids and stores them as text.
         */
        public static class NextBean {

            private String sort_name;
            private String sort_id;
            private String parent_id;

            /**
             * Parses one child entry. A null string yields null.
             */
            public static NextBean objectFromData(String str) {

                return new Gson().fromJson(str, NextBean.class);
            }

            /**
             * Returns null when str is not a JSON object or has no such key.
             */
            public static NextBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), NextBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Parses a JSON array of child entries. The TypeToken keeps NextBean as the element
             * type.
             */
            public static List<NextBean> arrayNextBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<NextBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list instead of null when the outer parse or the key lookup fails.
             */
            public static List<NextBean> arrayNextBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<NextBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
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
         * One item. Gson fills it from JSON by field name, and Android can flatten it into a
         * Parcel and rebuild it. seller_info and share are written as nested Parcelables,
         * goods_img_json as a string list, and every other field as a String.
         */
        public static class ProductBean implements Parcelable {

            private String goods_id;
            private String seller_id;
            private SellerInfoBean seller_info;
            private String sort_parent_id;
            private String sort_id;
            private String goods_name;
            private String standard;
            private String expiration_date;
            /**
             * Prices, fees, stock and counts are all Strings. Any arithmetic on them needs parsing
             * plus a guard for null or non-numeric text.
             */
            private String market_price;
            private String vip_price;
            private String purchase_price;
            private String courier_fee;
            private String goods_thumb;
            private String goods_stock;
            private String sold_nums;
            private String is_gifts;
            private String need_points;
            private String goods_intro;
            private String is_fav;
            private ShareBean share;
            private String audit_state;
            /**
             * Maps a JSON array of strings. It is parcelled with writeStringList, so a null list
             * comes back as null rather than empty.
             */
            private List<String> goods_img_json;
            /**
             * goods_type and number are declared last, but the Parcel puts goods_type second and
             * number last. The parcel order follows writeToParcel, not this declaration order.
             */
            private String goods_type;
            private String number;

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            /**
             * Parses one item. A null string yields null, and nested seller_info and share objects
             * are built by Gson in the same pass.
             */
            public static ProductBean objectFromData(String str) {

                return new Gson().fromJson(str, ProductBean.class);
            }

            /**
             * Returns null when str is not a JSON object or lacks key. Gson errors on the
             * extracted text are not caught.
             */
            public static ProductBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ProductBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Parses a JSON array of items. The TypeToken keeps ProductBean as the element type.
             */
            public static List<ProductBean> arrayProductBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ProductBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns a new empty list when the outer parse or the key lookup fails.
             */
            public static List<ProductBean> arrayProductBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ProductBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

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

            public String getSort_parent_id() {
                return sort_parent_id;
            }

            public void setSort_parent_id(String sort_parent_id) {
                this.sort_parent_id = sort_parent_id;
            }

            public String getSort_id() {
                return sort_id;
            }

            public void setSort_id(String sort_id) {
                this.sort_id = sort_id;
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

            public ShareBean getShare() {
                return share;
            }

            public void setShare(ShareBean share) {
                this.share = share;
            }

            public String getAudit_state() {
                return audit_state;
            }

            public void setAudit_state(String audit_state) {
                this.audit_state = audit_state;
            }

            public List<String> getGoods_img_json() {
                return goods_img_json;
            }

            public void setGoods_img_json(List<String> goods_img_json) {
                this.goods_img_json = goods_img_json;
            }

            /**
             * Declaring the Parcel constructor removes Java's implicit default constructor, so
             * this explicit no-argument one is needed. Gson uses it when building items from JSON,
             * and every field stays null until Gson or a setter fills it.
             */
            public ProductBean() {
            }

            /**
             * Parcelable because ProductBean writes it with writeParcelable. It has no no-argument
             * constructor, so Gson creates instances without running any constructor and then sets
             * only the fields present in the JSON.
             */
            public static class SellerInfoBean implements Parcelable {//商户基本信息

                private String telephone;
                private String address;
                private String seller_name;
                private String min_ico;
                private String contacts;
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
                private String chat_account;
                private String chat_pwd;
                /**
                 * is_delivery and is_in_person are the last two values in both the parcel and the
                 * full constructor. A new field has to go into writeToParcel and the Parcel
                 * constructor at the same position.
                 */
                private String is_delivery;
                private String is_in_person;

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
                 * Takes its 24 arguments in the parcel order, which differs from the field
                 * declaration order. Because every argument is a String, swapped positions still
                 * compile, so callers must match each position to the parameter name.
                 */
                public SellerInfoBean(String seller_name, String min_ico, String telephone, String contacts, String address, String business_hours, String delivery_time, String delivery_price, String delivery_free_price, String delivery_range, String delivery_speed, String discount_notice, String is_door, String pay_online, String pay_cash, String is_invoice, String least_free_post, String postage, String discount_by_coupon, String discount_in_store, String chat_account, String chat_pwd, String is_delivery, String is_in_person) {
                    this.seller_name = seller_name;
                    this.min_ico = min_ico;
                    this.telephone = telephone;
                    this.contacts = contacts;
                    this.address = address;
                    this.business_hours = business_hours;
                    this.delivery_time = delivery_time;
                    this.delivery_price = delivery_price;
                    this.delivery_free_price = delivery_free_price;
                    this.delivery_range = delivery_range;
                    this.delivery_speed = delivery_speed;
                    this.discount_notice = discount_notice;
                    this.is_door = is_door;
                    this.pay_online = pay_online;
                    this.pay_cash = pay_cash;
                    this.is_invoice = is_invoice;
                    this.least_free_post = least_free_post;
                    this.postage = postage;
                    this.discount_by_coupon = discount_by_coupon;
                    this.discount_in_store = discount_in_store;
                    this.chat_account = chat_account;
                    this.chat_pwd = chat_pwd;
                    this.is_delivery = is_delivery;
                    this.is_in_person = is_in_person;

                }

                /**
                 * Parses one seller object. A null string yields null.
                 */
                public static SellerInfoBean objectFromData(String str) {

                    return new Gson().fromJson(str, SellerInfoBean.class);
                }

                /**
                 * Returns null when str is not a JSON object or has no such key. A nested object
                 * under key reaches Gson as JSON text.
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

                /**
                 * Parses a JSON array of sellers. The TypeToken keeps SellerInfoBean as the
                 * element type.
                 */
                public static List<SellerInfoBean> arraySellerInfoBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<SellerInfoBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Falls back to an empty list when the outer parse or the key lookup fails.
                 */
                public static List<SellerInfoBean> arraySellerInfoBeanFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<SellerInfoBean>>() {
                        }.getType();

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

                /**
                 * Returns 0 because no file descriptors are written into the Parcel.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes all 24 fields as strings in a fixed sequence. The Parcel constructor
                 * reads them back by position, so a reorder, insertion or removal here must be
                 * mirrored there. Otherwise every later field lands in the wrong slot, for example
                 * the postage value would arrive in discount_by_coupon. Null fields are written as
                 * null and read back as null.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.seller_name);
                    dest.writeString(this.min_ico);
                    dest.writeString(this.telephone);
                    dest.writeString(this.contacts);
                    dest.writeString(this.address);
                    dest.writeString(this.business_hours);
                    dest.writeString(this.delivery_time);
                    dest.writeString(this.delivery_price);
                    dest.writeString(this.delivery_free_price);
                    dest.writeString(this.delivery_range);
                    dest.writeString(this.delivery_speed);
                    dest.writeString(this.discount_notice);
                    dest.writeString(this.is_door);
                    dest.writeString(this.pay_online);
                    dest.writeString(this.pay_cash);
                    dest.writeString(this.is_invoice);
                    dest.writeString(this.least_free_post);
                    dest.writeString(this.postage);
                    dest.writeString(this.discount_by_coupon);
                    dest.writeString(this.discount_in_store);
                    dest.writeString(this.chat_account);
                    dest.writeString(this.chat_pwd);
                    dest.writeString(this.is_delivery);
                    dest.writeString(this.is_in_person);
                }

                /**
                 * Reads in exactly the order writeToParcel wrote. It is reached through CREATOR,
                 * which ProductBean uses when it reads seller_info.
                 */
                protected SellerInfoBean(Parcel in) {
                    this.seller_name = in.readString();
                    this.min_ico = in.readString();
                    this.telephone = in.readString();
                    this.contacts = in.readString();
                    this.address = in.readString();
                    this.business_hours = in.readString();
                    this.delivery_time = in.readString();
                    this.delivery_price = in.readString();
                    this.delivery_free_price = in.readString();
                    this.delivery_range = in.readString();
                    this.delivery_speed = in.readString();
                    this.discount_notice = in.readString();
                    this.is_door = in.readString();
                    this.pay_online = in.readString();
                    this.pay_cash = in.readString();
                    this.is_invoice = in.readString();
                    this.least_free_post = in.readString();
                    this.postage = in.readString();
                    this.discount_by_coupon = in.readString();
                    this.discount_in_store = in.readString();
                    this.chat_account = in.readString();
                    this.chat_pwd = in.readString();
                    this.is_delivery = in.readString();
                    this.is_in_person = in.readString();
                }

                /**
                 * Android finds this public static field by the name CREATOR when rebuilding the
                 * object, including from readParcelable in ProductBean. newArray lets a Parcel
                 * hold typed arrays of this class.
                 */
                public static final Creator<SellerInfoBean> CREATOR = new Creator<SellerInfoBean>() {
                    @Override
                    public SellerInfoBean createFromParcel(Parcel source) {
                        return new SellerInfoBean(source);
                    }

                    @Override
                    public SellerInfoBean[] newArray(int size) {
                        return new SellerInfoBean[size];
                    }
                };
            }

            /**
             * Share title, intro, image and link attached to an item. It is Parcelable so
             * ProductBean can nest it with writeParcelable.
             */
            public static class ShareBean implements Parcelable {

                private String share_title;
                private String share_intro;
                private String share_img;
                private String share_url;

                /**
                 * Parses one share object. A null string yields null.
                 */
                public static ShareBean objectFromData(String str) {

                    return new Gson().fromJson(str, ShareBean.class);
                }

                /**
                 * Returns null when str is not a JSON object or has no such key.
                 */
                public static ShareBean objectFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        return new Gson().fromJson(jsonObject.getString(key), ShareBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                /**
                 * Parses a JSON array of share objects. The TypeToken keeps ShareBean as the
                 * element type.
                 */
                public static List<ShareBean> arrayShareBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<ShareBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Returns an empty list when the outer parse or the key lookup fails.
                 */
                public static List<ShareBean> arrayShareBeanFromData(String str, String key) {

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        Type listType = new TypeToken<ArrayList<ShareBean>>() {
                        }.getType();

                        return new Gson().fromJson(jsonObject.getString(key), listType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList();
                }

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

                public String getShare_img() {
                    return share_img;
                }

                public void setShare_img(String share_img) {
                    this.share_img = share_img;
                }

                public String getShare_url() {
                    return share_url;
                }

                public void setShare_url(String share_url) {
                    this.share_url = share_url;
                }

                /**
                 * Returns 0 because the parcel holds only strings and no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes four strings in a fixed order that the Parcel constructor below reads
                 * back one for one.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.share_title);
                    dest.writeString(this.share_intro);
                    dest.writeString(this.share_img);
                    dest.writeString(this.share_url);
                }

                /**
                 * The protected Parcel constructor removes Java's implicit default constructor, so
                 * this explicit one keeps a plain no-argument way to create an empty instance,
                 * which Gson uses.
                 */
                public ShareBean() {
                }

                /**
                 * Reads title, intro, image and link in the order writeToParcel wrote them.
                 */
                protected ShareBean(Parcel in) {
                    this.share_title = in.readString();
                    this.share_intro = in.readString();
                    this.share_img = in.readString();
                    this.share_url = in.readString();
                }

                /**
                 * Looked up by name when ProductBean reads its share field with readParcelable.
                 */
                public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
                    @Override
                    public ShareBean createFromParcel(Parcel source) {
                        return new ShareBean(source);
                    }

                    @Override
                    public ShareBean[] newArray(int size) {
                        return new ShareBean[size];
                    }
                };
            }

            /**
             * Returns 0 because nothing in the parcel, including the nested children, carries file
             * descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the item field by field, and the Parcel constructor must read in the same
             * order. For example, goods_type is written second, right after goods_id, although it
             * is declared near the end, and the reader takes it second too. seller_info and share
             * go through writeParcelable, which records the child's class name before its
             * contents, or a null marker when the child is null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.goods_id);
                dest.writeString(this.goods_type);
                dest.writeString(this.seller_id);
                // flags is passed through so the nested seller object is written under the same
                // write context as its parent.
                dest.writeParcelable(this.seller_info, flags);
                dest.writeString(this.sort_parent_id);
                dest.writeString(this.sort_id);
                dest.writeString(this.goods_name);
                dest.writeString(this.standard);
                dest.writeString(this.expiration_date);
                dest.writeString(this.market_price);
                dest.writeString(this.vip_price);
                dest.writeString(this.purchase_price);
                dest.writeString(this.courier_fee);
                dest.writeString(this.goods_thumb);
                dest.writeString(this.goods_stock);
                dest.writeString(this.sold_nums);
                dest.writeString(this.is_gifts);
                dest.writeString(this.need_points);
                dest.writeString(this.goods_intro);
                dest.writeString(this.is_fav);
                dest.writeParcelable(this.share, flags);
                dest.writeString(this.audit_state);
                // A null list is written as a length of -1 and comes back as null from
                // createStringArrayList.
                dest.writeStringList(this.goods_img_json);
                dest.writeString(this.number);
            }

            /**
             * Mirrors writeToParcel step for step. Reading one value too few or too many shifts
             * every value after it, and the mismatch shows only as wrong field contents, not as an
             * error.
             */
            protected ProductBean(Parcel in) {
                this.goods_id = in.readString();
                this.goods_type = in.readString();
                this.seller_id = in.readString();
                // readParcelable needs a class loader that can resolve the class name recorded at
                // write time. The nested class's own loader is passed, and a null marker yields a
                // null seller_info.
                this.seller_info = in.readParcelable(SellerInfoBean.class.getClassLoader());
                this.sort_parent_id = in.readString();
                this.sort_id = in.readString();
                this.goods_name = in.readString();
                this.standard = in.readString();
                this.expiration_date = in.readString();
                this.market_price = in.readString();
                this.vip_price = in.readString();
                this.purchase_price = in.readString();
                this.courier_fee = in.readString();
                this.goods_thumb = in.readString();
                this.goods_stock = in.readString();
                this.sold_nums = in.readString();
                this.is_gifts = in.readString();
                this.need_points = in.readString();
                this.goods_intro = in.readString();
                this.is_fav = in.readString();
                // Uses the same class-loader rule as seller_info. A share written as null comes
                // back as null.
                this.share = in.readParcelable(ShareBean.class.getClassLoader());
                this.audit_state = in.readString();
                // Builds a new ArrayList from the written strings, or returns null when a null
                // list was written.
                this.goods_img_json = in.createStringArrayList();
                this.number = in.readString();
            }

            /**
             * Android locates this field by the name CREATOR to rebuild items, for example when
             * one is read from an Intent extra. newArray supports typed arrays of items.
             */
            public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
                @Override
                public ProductBean createFromParcel(Parcel source) {
                    return new ProductBean(source);
                }

                @Override
                public ProductBean[] newArray(int size) {
                    return new ProductBean[size];
                }
            };
        }
    }
}
