/*
 * Carries a list of property services, each with a name and an H5 page address. Each entry
 * implements Android's Parcelable so it can travel in an Intent or Bundle. writeToParcel writes
 * the two strings, and the protected constructor reads them back in the same order. CREATOR is the
 * entry point the platform uses to rebuild an entry.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 物业服务项目，每项是一个 H5 页面。
 */
public class PropertyBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * The public no-argument constructor is for building entries directly. The Parcel constructor
     * is reached through CREATOR.
     */
    public static class ReturnDataBean implements Parcelable {
        private String service_name;
        private String h5_url;

        public ReturnDataBean() {
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order matters: the Parcel constructor reads service_name first and then h5_url.
            // Swapping the order on one side only swaps the two values.
            dest.writeString(this.service_name);
            dest.writeString(this.h5_url);
        }

        protected ReturnDataBean(Parcel in) {
            this.service_name = in.readString();
            this.h5_url = in.readString();
        }

        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Elements of the returned array start as null.
                return new ReturnDataBean[size];
            }
        };
    }
}
