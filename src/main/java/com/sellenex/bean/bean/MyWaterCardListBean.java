/*
 * Models a reply whose return_data is a list of water card entries, each held as six strings. Each
 * entry implements Parcelable so it can be passed through an Android Parcel, and it writes and
 * reads its fields in one fixed order.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyWaterCardListBean {

    private int state;
    private int data_ver;
    private String ico;
    /**
     * Unlike the single return_data object in the other envelopes, this one is a list, and it
     * stays null when not set.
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

        private String water_id;
        private String service_id;
        /**
         * nums and price are text, so callers must parse them before doing any arithmetic, and
         * they must handle values that are not numeric.
         */
        private String nums;
        private String water_logo;
        private String remarks;
        private String price;

        public String getWater_id() {
            return water_id;
        }

        public void setWater_id(String water_id) {
            this.water_id = water_id;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getWater_logo() {
            return water_logo;
        }

        public void setWater_logo(String water_logo) {
            this.water_logo = water_logo;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order water_id, service_id, nums, water_logo, remarks, price must match the Parcel
         * constructor. A new field must be added at the same position in both, or the later values
         * shift into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.water_id);
            dest.writeString(this.service_id);
            dest.writeString(this.nums);
            dest.writeString(this.water_logo);
            dest.writeString(this.remarks);
            dest.writeString(this.price);
        }

        /**
         * Needed because the Parcel constructor below removes the implicit no-argument
         * constructor.
         */
        public ReturnDataBean() {
        }

        protected ReturnDataBean(Parcel in) {
            this.water_id = in.readString();
            this.service_id = in.readString();
            this.nums = in.readString();
            this.water_logo = in.readString();
            this.remarks = in.readString();
            this.price = in.readString();
        }

        /**
         * Android looks up this public static CREATOR to rebuild entries, for example when a list
         * of them is read back out of a Parcel.
         */
        public static final Parcelable.Creator<ReturnDataBean> CREATOR = new Parcelable.Creator<ReturnDataBean>() {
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
