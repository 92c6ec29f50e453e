/*
 * Holds a response made of two int values, an ico string and a list of records with eighteen
 * string fields each. Only the record type is Parcelable. writeToParcel writes its strings in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order. Counts and amounts such as nums and total_fee stay as text, so nothing here computes
 * with them. The outer holder has no serialization and no checks.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**家政预约列表
 */
public class HousekeepingOrderBean {

    /**
     * Stays 0 until setState is called; nothing here reads it.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Null until set. The getter hands back this same List, so a caller that changes it changes
     * the holder.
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

    /**
     * One record of the list, made Parcelable so that a single record or an array of them can be
     * passed through a Parcel.
     */
    public static class ReturnDataBean implements Parcelable{
        private String hservice_id;
        private String order_no;
        private String mch_id;
        private String service_type;
        private String service_id;
        private String service_content;
        private String address_id;
        private String contacts;
        private String tel;
        private String address_info;
        private String remarks;
        private String post_time;
        private String status;
        private String order_times;
        private String update_time;
        private String service_name;
        private String nums;
        /**
         * Stored as text like nums. A caller that adds or compares amounts must parse it and
         * handle null or malformed text.
         */
        private String total_fee;

        /**
         * The getters appear in a different order from the fields. The Parcel order follows the
         * field declarations, not this order.
         */
        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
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

        public String getHservice_id() {
            return hservice_id;
        }

        public void setHservice_id(String hservice_id) {
            this.hservice_id = hservice_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getService_type() {
            return service_type;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getService_content() {
            return service_content;
        }

        public void setService_content(String service_content) {
            this.service_content = service_content;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrder_times() {
            return order_times;
        }

        public void setOrder_times(String order_times) {
            this.order_times = order_times;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * Lets code build a record through the setters; all eighteen fields start as null.
         */
        public ReturnDataBean() {
        }


        /**
         * Returns 0 because every field is a plain string.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes hservice_id first and total_fee last, in declaration order, and ignores flags.
         * Null strings are written as null and come back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.hservice_id);
            dest.writeString(this.order_no);
            dest.writeString(this.mch_id);
            dest.writeString(this.service_type);
            dest.writeString(this.service_id);
            dest.writeString(this.service_content);
            dest.writeString(this.address_id);
            dest.writeString(this.contacts);
            dest.writeString(this.tel);
            dest.writeString(this.address_info);
            dest.writeString(this.remarks);
            dest.writeString(this.post_time);
            dest.writeString(this.status);
            dest.writeString(this.order_times);
            dest.writeString(this.update_time);
            dest.writeString(this.service_name);
            dest.writeString(this.nums);
            dest.writeString(this.total_fee);
        }

        /**
         * Must read the same eighteen values in the same order. Adding a field only to
         * writeToParcel would shift every later value; for example, status would then receive
         * order_times.
         */
        protected ReturnDataBean(Parcel in) {
            this.hservice_id = in.readString();
            this.order_no = in.readString();
            this.mch_id = in.readString();
            this.service_type = in.readString();
            this.service_id = in.readString();
            this.service_content = in.readString();
            this.address_id = in.readString();
            this.contacts = in.readString();
            this.tel = in.readString();
            this.address_info = in.readString();
            this.remarks = in.readString();
            this.post_time = in.readString();
            this.status = in.readString();
            this.order_times = in.readString();
            this.update_time = in.readString();
            this.service_name = in.readString();
            this.nums = in.readString();
            this.total_fee = in.readString();
        }

        /**
         * Android finds this field by the name CREATOR when it unparcels a record.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Returns an array of the requested size filled with nulls.
                return new ReturnDataBean[size];
            }
        };
    }
}
