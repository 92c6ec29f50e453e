/*
 * Models a response listing buyable water-card items: an outer holder with a numeric state,
 * data_ver, an ico string and a list of ReturnDataBean entries. Each entry carries a service's
 * ids, name, logo, prices, buy and get amounts, standard and intro as strings, and implements
 * Android's Parcelable so single entries can travel in an Intent or Bundle. Only the entry class
 * is Parcelable; the outer holder is not, so pass entries rather than the whole holder through
 * parcels.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 购买水卡
 */

public class BuyWaterCardListBean {

    /**
     * Same state, data_ver, ico and return_data shape as ConsigneeBean and CouponBean.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Null until setReturn_data is called; check it before iterating.
     */
    private List<ReturnDataBean> return_data;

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

    public static class ReturnDataBean implements Parcelable {

        // not written to or read from the parcel
        private String buy_number;
        private String service_id;
        private String mch_id;
        private String service_name;
        private String logo;
        /**
         * Prices are strings; parse them before comparing service_price with market_price or doing
         * any arithmetic.
         */
        private String service_price;
        private String market_price;
        private String buy_much;
        private String get_much;
        private String standard;
        private String service_intro;

        /**
         * Builds an empty entry for code that fills it through the setters.
         */
        public ReturnDataBean() {
        }

        public String getBuy_number() {
            return buy_number;
        }

        public void setBuy_number(String buy_number) {
            this.buy_number = buy_number;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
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

        public String getBuy_much() {
            return buy_much;
        }

        public void setBuy_much(String buy_much) {
            this.buy_much = buy_much;
        }

        public String getGet_much() {
            return get_much;
        }

        public void setGet_much(String get_much) {
            this.get_much = get_much;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getService_intro() {
            return service_intro;
        }

        public void setService_intro(String service_intro) {
            this.service_intro = service_intro;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.service_id);
            dest.writeString(this.mch_id);
            dest.writeString(this.service_name);
            dest.writeString(this.logo);
            dest.writeString(this.service_price);
            dest.writeString(this.market_price);
            dest.writeString(this.buy_much);
            dest.writeString(this.get_much);
            dest.writeString(this.standard);
            dest.writeString(this.service_intro);
        }

        /**
         * Reads service_id first and service_intro last, mirroring writeToParcel, because a Parcel
         * carries no field names, only positions.
         */
        protected ReturnDataBean(Parcel in) {
            this.service_id = in.readString();
            this.mch_id = in.readString();
            this.service_name = in.readString();
            this.logo = in.readString();
            this.service_price = in.readString();
            this.market_price = in.readString();
            this.buy_much = in.readString();
            this.get_much = in.readString();
            this.standard = in.readString();
            this.service_intro = in.readString();
        }

        /**
         * Android looks up this static CREATOR by name when unparceling; createFromParcel
         * delegates to the protected Parcel constructor and newArray sizes arrays for typed list
         * reads.
         */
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
    }
}
