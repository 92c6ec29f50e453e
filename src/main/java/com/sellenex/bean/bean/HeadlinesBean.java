/*
 * Holds a response made of two int values, an ico string and a list of records with ten string
 * fields each. Only the nested record type can pass through an Android Parcel. writeToParcel
 * flattens a record, and the Parcel constructor rebuilds it when CREATOR calls it, so the two must
 * handle the fields in the same order. No method checks or converts a value: what a setter stores,
 * the getter returns unchanged.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**头条
 */
public class HeadlinesBean {

    /**
     * Stays 0 until setState is called; this class never reads it to decide anything.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Null until set. The getter returns the stored List instance itself, so edits made through it
     * change this holder.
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
     * Implements Parcelable so that one record or an array of records can be put into a Parcel;
     * the enclosing holder cannot.
     */
    public static class ReturnDataBean implements Parcelable {

        private String article_id;
        private String article_title;
        private String article_content;
        private String cover_photo;
        private String post_time;
        private String big_cover_photo;
        private String big_title;
        private String date;
        private String article_url;
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getArticle_url() {
            return article_url;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBig_cover_photo() {
            return big_cover_photo;
        }

        public void setBig_cover_photo(String big_cover_photo) {
            this.big_cover_photo = big_cover_photo;
        }

        public String getBig_title() {
            return big_title;
        }

        public void setBig_title(String big_title) {
            this.big_title = big_title;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getArticle_content() {
            return article_content;
        }

        public void setArticle_content(String article_content) {
            this.article_content = article_content;
        }

        public String getCover_photo() {
            return cover_photo;
        }

        public void setCover_photo(String cover_photo) {
            this.cover_photo = cover_photo;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        /**
         * Lets code build a record through the setters; every field starts as null.
         */
        public ReturnDataBean() {
        }


        /**
         * Returns 0 because none of the ten values is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in declaration order, not in the order the getters appear, and ignores flags. A
         * null field is allowed: Parcel.writeString records null and readString gives null back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.article_id);
            dest.writeString(this.article_title);
            dest.writeString(this.article_content);
            dest.writeString(this.cover_photo);
            dest.writeString(this.post_time);
            dest.writeString(this.big_cover_photo);
            dest.writeString(this.big_title);
            dest.writeString(this.date);
            dest.writeString(this.article_url);
            dest.writeString(this.tag);

        }

        /**
         * Must read exactly the sequence writeToParcel wrote, article_id first and tag last. A
         * field added to only one of the two methods shifts every later value, so big_title would
         * receive date's text.
         */
        protected ReturnDataBean(Parcel in) {
            this.article_id = in.readString();
            this.article_title = in.readString();
            this.article_content = in.readString();
            this.cover_photo = in.readString();
            this.post_time = in.readString();
            this.big_cover_photo = in.readString();
            this.big_title = in.readString();
            this.date = in.readString();
            this.article_url = in.readString();
            this.tag = in.readString();
        }

        /**
         * Android finds this field by the name CREATOR when it unparcels, so it must stay public,
         * static and final under that name.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Returns an array of the requested size holding only nulls.
                return new ReturnDataBean[size];
            }
        };
    }
}
