/*
 * Maps a coupon detail JSON response through Gson: return_data holds one coupon info object, one
 * share object and a list of suggested items. objectFromData is the only parsing entry. Keys are
 * matched to field names exactly, and missing keys leave their fields null. GuessLikeBean also
 * implements Parcelable so that one item can travel in an Android Intent or Bundle, which requires
 * its writeToParcel and Parcel constructor to handle the same fields in the same order.
 */
package com.sellenex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 优惠券详情、分享信息和猜你喜欢。
 */
public class YouHuiQuanBean {
    /**
     * Null when the response has no return_data, so check it before reading any nested part.
     */
    private ReturnDataBean return_data;

    /**
     * Creates a new Gson on each call. Malformed JSON throws JsonSyntaxException, while null or
     * empty input returns null.
     */
    public static YouHuiQuanBean objectFromData(String str) {
        return new Gson().fromJson(str, YouHuiQuanBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * These are static nested types, so Gson can create them without an enclosing instance.
     */
    public static class ReturnDataBean {
        private CouponInfoBean coupon_info;
        private ShareCouponBean share_coupon;
        /**
         * Gson uses the declared element type to build GuessLikeBean items. An empty JSON array
         * gives an empty list, and a missing key gives null.
         */
        private List<GuessLikeBean> guess_like;

        public CouponInfoBean getCoupon_info() {
            return coupon_info;
        }

        public void setCoupon_info(CouponInfoBean coupon_info) {
            this.coupon_info = coupon_info;
        }

        public ShareCouponBean getShare_coupon() {
            return share_coupon;
        }

        public void setShare_coupon(ShareCouponBean share_coupon) {
            this.share_coupon = share_coupon;
        }

        public List<GuessLikeBean> getGuess_like() {
            return guess_like;
        }

        public void setGuess_like(List<GuessLikeBean> guess_like) {
            this.guess_like = guess_like;
        }

        /**
         * Every coupon field is the string the server sent; nothing here parses or validates any
         * of them.
         */
        public static class CouponInfoBean {
            private String coupon_no;
            private String coupon_name;
            private String coupon_type;
            /**
             * coupon_amount and min_user_limit are strings, so comparing them as text misorders
             * values: "100" sorts before "20". Parse them before any arithmetic.
             */
            private String coupon_amount;
            private String min_user_limit;
            private String seller_id;
            private String city_name;
            private String intro;
            /**
             * A string flag, not a boolean, so compare it against the server's values.
             */
            private String is_share_coupon;
            /**
             * These three time fields are raw strings in whatever format the server uses; nothing
             * here parses or orders them.
             */
            private String collar_time;
            private String deadline;
            private String expires_time;

            public String getCoupon_no() {
                return coupon_no;
            }

            public void setCoupon_no(String coupon_no) {
                this.coupon_no = coupon_no;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public String getCoupon_type() {
                return coupon_type;
            }

            public void setCoupon_type(String coupon_type) {
                this.coupon_type = coupon_type;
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

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getIs_share_coupon() {
                return is_share_coupon;
            }

            public void setIs_share_coupon(String is_share_coupon) {
                this.is_share_coupon = is_share_coupon;
            }

            public String getCollar_time() {
                return collar_time;
            }

            public void setCollar_time(String collar_time) {
                this.collar_time = collar_time;
            }

            public String getDeadline() {
                return deadline;
            }

            public void setDeadline(String deadline) {
                this.deadline = deadline;
            }

            public String getExpires_time() {
                return expires_time;
            }

            public void setExpires_time(String expires_time) {
                this.expires_time = expires_time;
            }
        }

        /**
         * When share_coupon is missing from the JSON, the whole object is null rather than an
         * instance with null fields.
         */
        public static class ShareCouponBean {
            private String share_title;
            private String share_intro;
            private String share_img;
            private String share_url;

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
        }

        /**
         * Has the same five fields as Shop but is a separate type, and it is the only type in this
         * file that implements Parcelable.
         */
        public static class GuessLikeBean implements Parcelable {
            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String standard;
            private String vip_price;

            /**
             * Declaring the Parcel constructor below removes Java's implicit default constructor,
             * so this explicit one keeps new GuessLikeBean() available.
             */
            public GuessLikeBean() {
            }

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

            public String getVip_price() {
                return vip_price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

            @Override
            public int describeContents() {
                // Returning 0 declares that the parcel holds no special objects such as file
                // descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is the parcel format. The Parcel constructor reads the same five
                // strings in this order, and adding or reordering a field on only one side shifts
                // every later value into the wrong field.
                dest.writeString(this.goods_id);
                dest.writeString(this.goods_name);
                dest.writeString(this.goods_thumb);
                dest.writeString(this.standard);
                dest.writeString(this.vip_price);
            }

            /**
             * Reads in exactly the order writeToParcel wrote. writeString and readString carry
             * nulls, so a null field comes back null.
             */
            protected GuessLikeBean(Parcel in) {
                this.goods_id = in.readString();
                this.goods_name = in.readString();
                this.goods_thumb = in.readString();
                this.standard = in.readString();
                this.vip_price = in.readString();
            }

            /**
             * Android looks up this field by the name CREATOR to rebuild items from a Parcel, so
             * it must stay public static final under that name.
             */
            public static final Creator<GuessLikeBean> CREATOR = new Creator<GuessLikeBean>() {
                @Override
                public GuessLikeBean createFromParcel(Parcel source) {
                    return new GuessLikeBean(source);
                }

                @Override
                public GuessLikeBean[] newArray(int size) {
                    // The framework uses this to allocate typed arrays when it unparcels several
                    // items.
                    return new GuessLikeBean[size];
                }
            };
        }
    }
}
