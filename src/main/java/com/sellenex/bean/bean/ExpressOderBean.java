/*
 * Holds a list of send orders, each a flat set of nine strings, and lets a single order travel
 * through an Android Parcel. writeToParcel writes the nine strings in a fixed order and
 * CREATOR.createFromParcel reads them back in that same order into a fresh instance, so the two
 * sequences must change together; swapping two lines on one side silently moves values into the
 * wrong fields rather than failing. Only the item type is Parcelable; the outer list holder is
 * not.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 快递服务订单列表。
 */
public class ExpressOderBean {
    /**
     * Null until set; an empty list means no orders, so readers must check for both.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /** One send order; Parcelable because the list hands it to the detail screen as an extra. */
    public static class ReturnDataBean implements Parcelable {
        /**
         * Android looks up this exact public static final field named CREATOR to rebuild
         * instances, so it must keep that name and those modifiers.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel in) {
                // Built through the implicit no-argument constructor and filled field by field;
                // Parcel.readString returns null where writeString was given null, so null fields
                // survive the round trip.
                ReturnDataBean b = new ReturnDataBean();
                b.exservice_id = in.readString();
                b.order_no = in.readString();
                b.contacts = in.readString();
                b.tel = in.readString();
                b.address_info = in.readString();
                b.remark = in.readString();
                b.status = in.readString();
                b.post_time = in.readString();
                b.update_time = in.readString();
                return b;
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Returns an array of the requested size whose slots are all null.
                return new ReturnDataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero because only strings are written, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the read order in createFromParcel; adding a field means
            // one write here and one read there at the same position.
            dest.writeString(exservice_id);
            dest.writeString(order_no);
            dest.writeString(contacts);
            dest.writeString(tel);
            dest.writeString(address_info);
            dest.writeString(remark);
            dest.writeString(status);
            dest.writeString(post_time);
            dest.writeString(update_time);
        }

        private String exservice_id;
        private String order_no;
        private String contacts;
        private String tel;
        private String address_info;
        private String remark;
        private String status;
        private String post_time;
        private String update_time;

        public String getExservice_id() {
            return exservice_id;
        }

        public void setExservice_id(String exservice_id) {
            this.exservice_id = exservice_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
