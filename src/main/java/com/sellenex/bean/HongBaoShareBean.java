/*
 * Holds the same kind of JSON response as Gson-filled objects, and also makes each level
 * Parcelable so it can be passed between Android components. The top bean holds one
 * ReturnDataBean, which holds one ShareCouponBean, and each level writes and reads its child
 * through writeParcelable/readParcelable with that child's CREATOR. Every class offers plain Gson
 * factories plus overloads that first take the value under a given key of an outer JSON object.
 * For the Parcel round trip to work, each class's writeToParcel must write its fields in exactly
 * the order its Parcel constructor reads them.
 */
package com.sellenex.bean;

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
 * Implements Parcelable, so a public static CREATOR field, a describeContents and a writeToParcel
 * are all required, and Android looks up CREATOR by that exact name.
 */
public class HongBaoShareBean implements Parcelable {

    private int state;
    private int data_ver;
    private String ico;
    private ReturnDataBean return_data;

    public static HongBaoShareBean objectFromData(String str) {

        return new Gson().fromJson(str, HongBaoShareBean.class);
    }

    /**
     * Wraps the response in one more level. Example: with str {"data":{"state":1}} and key "data",
     * getString yields the inner object's text, which Gson then parses into state 1. Only
     * JSONException is caught, so a Gson parse error still propagates.
     */
    public static HongBaoShareBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), HongBaoShareBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when str is not valid JSON or has no such key, so callers get null instead of an
        // exception.
        return null;
    }

    public static List<HongBaoShareBean> arrayHongBaoShareBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<HongBaoShareBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same unwrapping as the single-object overload, but the value under key must be a JSON array.
     */
    public static List<HongBaoShareBean> arrayHongBaoShareBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<HongBaoShareBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException this overload returns an empty list, whereas the single-object
        // overload returns null, so the two need different checks by callers.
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

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Returns 0 because none of the written fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is state, data_ver, ico, return_data. The Parcel constructor below must read in
     * this same order, or every later field gets the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        dest.writeInt(this.data_ver);
        dest.writeString(this.ico);
        // A null return_data is allowed here, and readParcelable then returns null on the other
        // side.
        dest.writeParcelable(this.return_data, flags);
    }

    /**
     * No-argument constructor for Gson and for callers building the bean by hand, kept alongside
     * the Parcel constructor.
     */
    public HongBaoShareBean() {
    }

    protected HongBaoShareBean(Parcel in) {
        this.state = in.readInt();
        this.data_ver = in.readInt();
        this.ico = in.readString();
        // Passes ReturnDataBean's class loader so the nested class and its CREATOR can be found
        // when unparceling.
        this.return_data = in.readParcelable(ReturnDataBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild the bean, and newArray when it needs a typed array
     * of them.
     */
    public static final Creator<HongBaoShareBean> CREATOR = new Creator<HongBaoShareBean>() {
        @Override
        public HongBaoShareBean createFromParcel(Parcel source) {
            return new HongBaoShareBean(source);
        }

        @Override
        public HongBaoShareBean[] newArray(int size) {
            return new HongBaoShareBean[size];
        }
    };

    /**
     * Payload object. Its coupon_amount and coupon_name getters sit above the factories, but the
     * Parcel order below follows the field order.
     */
    public static class ReturnDataBean implements Parcelable {

        private String info;
        private String is_share_coupon;
        private ShareCouponBean share_coupon;
        private String coupon_amount;
        private String coupon_name;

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

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Same key unwrapping and null-on-JSONException behaviour as the outer class's overload.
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

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getIs_share_coupon() {
            return is_share_coupon;
        }

        public void setIs_share_coupon(String is_share_coupon) {
            this.is_share_coupon = is_share_coupon;
        }

        public ShareCouponBean getShare_coupon() {
            return share_coupon;
        }

        public void setShare_coupon(ShareCouponBean share_coupon) {
            this.share_coupon = share_coupon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is info, is_share_coupon, share_coupon, coupon_amount, coupon_name. Adding a field
         * means adding it at the same position in both this method and the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.info);
            dest.writeString(this.is_share_coupon);
            dest.writeParcelable(this.share_coupon, flags);
            dest.writeString(this.coupon_amount);
            dest.writeString(this.coupon_name);
        }

        public ReturnDataBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them. The nested coupon is read
         * with ShareCouponBean's class loader.
         */
        protected ReturnDataBean(Parcel in) {
            this.info = in.readString();
            this.is_share_coupon = in.readString();
            this.share_coupon = in.readParcelable(ShareCouponBean.class.getClassLoader());
            this.coupon_amount = in.readString();
            this.coupon_name = in.readString();
        }

        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };

        /**
         * Innermost level, holding only four Strings and no nested objects, so its Parcel form is
         * four plain writeString calls.
         */
        public static class ShareCouponBean implements Parcelable {

            private String share_title;
            private String share_intro;
            private String share_img;
            private String share_url;

            public static ShareCouponBean objectFromData(String str) {

                return new Gson().fromJson(str, ShareCouponBean.class);
            }

            /**
             * Reads the coupon from the value under key. A missing key or bad JSON returns null.
             */
            public static ShareCouponBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ShareCouponBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ShareCouponBean> arrayShareCouponBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ShareCouponBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ShareCouponBean> arrayShareCouponBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ShareCouponBean>>() {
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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The four strings are written in field order. The constructor below reads them back
             * in the same sequence, and null strings survive the round trip as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.share_title);
                dest.writeString(this.share_intro);
                dest.writeString(this.share_img);
                dest.writeString(this.share_url);
            }

            public ShareCouponBean() {
            }

            protected ShareCouponBean(Parcel in) {
                this.share_title = in.readString();
                this.share_intro = in.readString();
                this.share_img = in.readString();
                this.share_url = in.readString();
            }

            /**
             * CREATOR for ShareCouponBean; ReturnDataBean's readParcelable uses it to rebuild the
             * nested coupon.
             */
            public static final Creator<ShareCouponBean> CREATOR = new Creator<ShareCouponBean>() {
                @Override
                public ShareCouponBean createFromParcel(Parcel source) {
                    return new ShareCouponBean(source);
                }

                @Override
                public ShareCouponBean[] newArray(int size) {
                    return new ShareCouponBean[size];
                }
            };
        }
    }
}
