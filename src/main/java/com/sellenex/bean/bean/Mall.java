/*
 * Models a mall reply: an envelope with state, data_ver, ico and return_data, where return_data
 * holds three lists for ad entries, merchants and goods. The merchant and goods classes implement
 * Parcelable so single items can be passed through an Android Parcel. Each one writes its fields
 * in a fixed order, and its Parcel constructor reads them back in exactly that order. The goods
 * class also carries a seller_info value of open type and stores a flag in the parcel so that a
 * JSONObject survives the trip as text and is rebuilt afterwards.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Mall {

    private int state;
    private int data_ver;
    private String ico;

    /**
     * Null until set, and each of the three lists inside may also be null, so callers check every
     * level before iterating.
     */
    private ReturnDataBean return_data;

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
     * Holds the three sections of the reply. It is not Parcelable itself; only its merchant and
     * goods items are.
     */
    public static class ReturnDataBean {

        private List<AdListBean> ad_list;

        private List<MerchantListBean> merchant_list;

        private List<GuessLikeBean> guess_like;

        public List<AdListBean> getAd_list() {
            return ad_list;
        }

        public void setAd_list(List<AdListBean> ad_list) {
            this.ad_list = ad_list;
        }

        public List<MerchantListBean> getMerchant_list() {
            return merchant_list;
        }

        public void setMerchant_list(List<MerchantListBean> merchant_list) {
            this.merchant_list = merchant_list;
        }

        public List<GuessLikeBean> getGuess_like() {
            return guess_like;
        }

        public void setGuess_like(List<GuessLikeBean> guess_like) {
            this.guess_like = guess_like;
        }

        /**
         * One ad entry. It is not Parcelable, so it cannot be put into a Parcel as it is.
         * open_type, app_key and app_value are kept as raw strings with no checks here.
         */
        public static class AdListBean {
            private String app_id;
            private String ad_name;
            private String img_url;
            private String ad_url;
            private String open_type;
            private String app_key;
            private String app_value;

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public String getAd_name() {
                return ad_name;
            }

            public void setAd_name(String ad_name) {
                this.ad_name = ad_name;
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
        }

        /**
         * Merchant summary held as twelve strings, including values such as star, distance and the
         * delivery prices, so any numeric use, such as sorting by distance, needs parsing by the
         * caller.
         */
        public static class MerchantListBean implements Parcelable {
            private String seller_id;
            private String seller_name;
            private String star;
            private String telephone;
            private String business_hours;
            private String min_ico;
            private String delivery_price;
            private String is_door;
            private String distance;
            private String delivery_free_price;
            private String delivery_speed;
            private String monthly_sales;


            public String getDelivery_free_price() {
                return delivery_free_price;
            }

            public void setDelivery_free_price(String delivery_free_price) {
                this.delivery_free_price = delivery_free_price;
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

            public String getDelivery_price() {
                return delivery_price;
            }

            public void setDelivery_price(String delivery_price) {
                this.delivery_price = delivery_price;
            }

            public String getIs_door() {
                return is_door;
            }

            public void setIs_door(String is_door) {
                this.is_door = is_door;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            /**
             * Needed because declaring the Parcel constructor below removes the implicit
             * no-argument constructor; it gives an empty instance that is filled through the
             * setters.
             */
            public MerchantListBean() {
            }

            /**
             * Returns 0 because nothing written to the parcel is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the twelve fields in a fixed order that the Parcel constructor must read in
             * the same order. A Parcel carries no field names, so a mismatch silently shifts
             * values into the wrong fields. A new field must go at the same position in both
             * places.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.seller_id);
                dest.writeString(this.seller_name);
                dest.writeString(this.star);
                dest.writeString(this.telephone);
                dest.writeString(this.business_hours);
                dest.writeString(this.min_ico);
                dest.writeString(this.delivery_price);
                dest.writeString(this.is_door);
                dest.writeString(this.distance);
                dest.writeString(this.delivery_free_price);
                dest.writeString(this.delivery_speed);
                dest.writeString(this.monthly_sales);
            }

            /**
             * Reads the fields back in the exact write order. writeString and readString carry
             * null through, so a field that was null stays null.
             */
            protected MerchantListBean(Parcel in) {
                this.seller_id = in.readString();
                this.seller_name = in.readString();
                this.star = in.readString();
                this.telephone = in.readString();
                this.business_hours = in.readString();
                this.min_ico = in.readString();
                this.delivery_price = in.readString();
                this.is_door = in.readString();
                this.distance = in.readString();
                this.delivery_free_price = in.readString();
                this.delivery_speed = in.readString();
                this.monthly_sales = in.readString();
            }

            /**
             * Android looks up this public static CREATOR field by name to rebuild instances from
             * a parcel; newArray supplies typed arrays of the requested size.
             */
            public static final Creator<MerchantListBean> CREATOR = new Creator<MerchantListBean>() {
                @Override
                public MerchantListBean createFromParcel(Parcel source) {
                    return new MerchantListBean(source);
                }

                @Override
                public MerchantListBean[] newArray(int size) {
                    return new MerchantListBean[size];
                }
            };
        }

        /**
         * One goods entry. seller_id is an int while goods_id and the other values are strings,
         * and seller_info is an open Object whose parceling is handled specially below.
         */
        public static class GuessLikeBean implements Parcelable {
            private String goods_id;
            private String goods_name;
            private int seller_id;
            private String standard;
            private String expiration_date;
            private String market_price;
            private String vip_price;
            private String purchase_price;
            private String goods_thumb;
            private String is_gifts;
            private String need_points;
            private String goods_stock;
            /**
             * Typed Object rather than JSONObject. Parceling treats a JSONObject specially and
             * passes any other value to Parcel.writeValue unchanged, which throws at run time for
             * types a Parcel cannot write.
             */
            private Object seller_info;
            private String courier_fee;
            private String sold_nums;
            private String goods_intro;
            private String is_fav;
            private String audit_state;

            public String getAudit_state() {
                return audit_state;
            }

            public void setAudit_state(String audit_state) {
                this.audit_state = audit_state;
            }

            public String getIs_fav() {
                return is_fav;
            }

            public void setIs_fav(String is_fav) {
                this.is_fav = is_fav;
            }

            public String getGoods_intro() {
                return goods_intro;
            }

            public void setGoods_intro(String goods_intro) {
                this.goods_intro = goods_intro;
            }

            public String getSold_nums() {
                return sold_nums;
            }

            public void setSold_nums(String sold_nums) {
                this.sold_nums = sold_nums;
            }

            public String getCourier_fee() {
                return courier_fee;
            }

            public void setCourier_fee(String courier_fee) {
                this.courier_fee = courier_fee;
            }

            public Object getSeller_info() {
                return seller_info;
            }

            /**
             * Accepts only JSONObject, while getSeller_info returns Object, so callers must check
             * or cast the type they read back.
             */
            public void setSeller_info(JSONObject seller_info) {
                this.seller_info = seller_info;
            }

            /**
             * Static accessor for the same CREATOR instance that Android uses.
             */
            public static Creator<GuessLikeBean> getCREATOR() {
                return CREATOR;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_stock() {
                return goods_stock;
            }

            public void setGoods_stock(String goods_stock) {
                this.goods_stock = goods_stock;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(int seller_id) {
                this.seller_id = seller_id;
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

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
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

            /**
             * Needed because the Parcel constructor below removes the implicit no-argument
             * constructor.
             */
            public GuessLikeBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Field order here must match the Parcel constructor exactly. seller_id uses writeInt
             * and readInt because it is an int, and the other plain fields use the string methods.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.goods_id);
                dest.writeString(this.goods_name);
                dest.writeInt(this.seller_id);
                dest.writeString(this.standard);
                dest.writeString(this.expiration_date);
                dest.writeString(this.market_price);
                dest.writeString(this.vip_price);
                dest.writeString(this.purchase_price);
                dest.writeString(this.goods_thumb);
                dest.writeString(this.is_gifts);
                dest.writeString(this.need_points);
                dest.writeString(this.goods_stock);
                // Flag 1 marks a JSONObject, which a Parcel cannot write directly, so its JSON
                // text is written in its place. Any other value, including null or a String, gets
                // flag 0 and is written as it is. For example, a JSONObject holding a=1 becomes
                // flag 1 plus the string {"a":1}.
                dest.writeInt(this.seller_info instanceof JSONObject ? 1 : 0);
                dest.writeValue(this.seller_info instanceof JSONObject ? this.seller_info.toString() : this.seller_info);
                dest.writeString(this.courier_fee);
                dest.writeString(this.sold_nums);
                dest.writeString(this.goods_intro);
                dest.writeString(this.is_fav);
                dest.writeString(this.audit_state);
            }

            protected GuessLikeBean(Parcel in) {
                this.goods_id = in.readString();
                this.goods_name = in.readString();
                this.seller_id = in.readInt();
                this.standard = in.readString();
                this.expiration_date = in.readString();
                this.market_price = in.readString();
                this.vip_price = in.readString();
                this.purchase_price = in.readString();
                this.goods_thumb = in.readString();
                this.is_gifts = in.readString();
                this.need_points = in.readString();
                this.goods_stock = in.readString();
                // The flag must be read before the value because the write side put it first.
                boolean infoIsJson = in.readInt() == 1;
                // Passing this class's loader lets readValue resolve any class that writeValue
                // recorded.
                this.seller_info = in.readValue(GuessLikeBean.class.getClassLoader());
                // Only a flagged, non-null value started as a JSONObject, so only then is the
                // String cast valid. Parsing yields a new JSONObject with the same content, not
                // the original instance. A value that was already a String has flag 0 and stays a
                // String.
                if (infoIsJson && this.seller_info != null) {
                    try {
                        this.seller_info = new JSONObject((String) this.seller_info);
                    } catch (JSONException e) {
                        // Keep the text form if it cannot be parsed back.
                    }
                }
                this.courier_fee = in.readString();
                this.sold_nums = in.readString();
                this.goods_intro = in.readString();
                this.is_fav = in.readString();
                this.audit_state = in.readString();
            }

            /**
             * Required by Android under this exact name; rebuilding goes through the Parcel
             * constructor above.
             */
            public static final Creator<GuessLikeBean> CREATOR = new Creator<GuessLikeBean>() {
                @Override
                public GuessLikeBean createFromParcel(Parcel source) {
                    return new GuessLikeBean(source);
                }

                @Override
                public GuessLikeBean[] newArray(int size) {
                    return new GuessLikeBean[size];
                }
            };
        }
    }
}
