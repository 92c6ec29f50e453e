/*
 * Holds one page of flea-market (second-hand) listings: the wrapper's return_data list carries one
 * ReturnDataBean per listing, and each listing carries its pictures as ImagesJsonBean entries. A
 * listing can move between Android components as a Parcelable. writeToParcel writes its nineteen
 * strings and then its image list in a fixed order, and the Parcel constructor reads them back in
 * exactly that order. ImagesJsonBean does the same for each picture's two paths. The two CREATOR
 * fields are what Parcel uses to rebuild these objects, so the write order, read order and field
 * set must always change together.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 跳蚤市场（二手）列表（market/market_list）。
 */
public class FleaMarketBean {
    /**
     * Listings in the order they are held; null until something assigns it, so callers need a null
     * check before iterating.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One listing. Every field is a String, including price, post_time and the is_fav and is_me
     * flags, so any numeric or yes/no meaning is decided by the code that reads them.
     */
    public static class ReturnDataBean implements Parcelable {
        private String fmarket_id;
        private String type;
        private String info;
        private String price;
        private String position;
        private String who_see;
        private String contacts;
        private String contact_tel;
        private String post_time;
        private String is_fav;
        private String is_me;
        private String member_id;
        private String nick_name;
        private String avatar;
        private String sex;
        private String chat_account;
        private String chat_pwd;
        private String community_id;
        private String community_name;
        /**
         * Pictures of the listing; may be null, which writeTypedList records as a null marker so
         * that createTypedArrayList gives null back rather than an empty list.
         */
        private List<ImagesJsonBean> images_json;

        /**
         * Leaves every field null; used when a listing is built field by field rather than rebuilt
         * from a Parcel.
         */
        public ReturnDataBean() {
        }

        public String getFmarket_id() {
            return fmarket_id;
        }

        public void setFmarket_id(String fmarket_id) {
            this.fmarket_id = fmarket_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getWho_see() {
            return who_see;
        }

        public void setWho_see(String who_see) {
            this.who_see = who_see;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public String getIs_me() {
            return is_me;
        }

        public void setIs_me(String is_me) {
            this.is_me = is_me;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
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

        public String getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(String community_id) {
            this.community_id = community_id;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public void setImages_json(List<ImagesJsonBean> images_json) {
            this.images_json = images_json;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor, the only special content this
            // flag reports.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the Parcel format: each writeString pairs with the readString at
            // the same position in the Parcel constructor. Adding or moving a field on one side
            // only would shift every later value into the wrong field.
            dest.writeString(this.fmarket_id);
            dest.writeString(this.type);
            dest.writeString(this.info);
            dest.writeString(this.price);
            dest.writeString(this.position);
            dest.writeString(this.who_see);
            dest.writeString(this.contacts);
            dest.writeString(this.contact_tel);
            dest.writeString(this.post_time);
            dest.writeString(this.is_fav);
            dest.writeString(this.is_me);
            dest.writeString(this.member_id);
            dest.writeString(this.nick_name);
            dest.writeString(this.avatar);
            dest.writeString(this.sex);
            dest.writeString(this.chat_account);
            dest.writeString(this.chat_pwd);
            dest.writeString(this.community_id);
            dest.writeString(this.community_name);
            // The image list goes last; writeTypedList stores a count followed by each
            // ImagesJsonBean's own writeToParcel output, without class names.
            dest.writeTypedList(this.images_json);
        }

        /**
         * Rebuilds a listing from data written by writeToParcel; it reads by position and checks
         * nothing, so it only works on a Parcel written with the same field order.
         */
        protected ReturnDataBean(Parcel in) {
            this.fmarket_id = in.readString();
            this.type = in.readString();
            this.info = in.readString();
            this.price = in.readString();
            this.position = in.readString();
            this.who_see = in.readString();
            this.contacts = in.readString();
            this.contact_tel = in.readString();
            this.post_time = in.readString();
            this.is_fav = in.readString();
            this.is_me = in.readString();
            this.member_id = in.readString();
            this.nick_name = in.readString();
            this.avatar = in.readString();
            this.sex = in.readString();
            this.chat_account = in.readString();
            this.chat_pwd = in.readString();
            this.community_id = in.readString();
            this.community_name = in.readString();
            // ImagesJsonBean.CREATOR rebuilds each picture because no class names were stored; a
            // null marker comes back as null, and a count of 0 comes back as an empty ArrayList.
            this.images_json = in.createTypedArrayList(ImagesJsonBean.CREATOR);
        }

        /**
         * Parcel finds this static field by the name CREATOR to unflatten ReturnDataBean, for
         * example from an Intent extra, so it must stay public, static and named CREATOR.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Only allocates the array; its slots stay null until Parcel fills them.
                return new ReturnDataBean[size];
            }
        };

        /**
         * One picture of a listing, with its two paths held in file and file_ico.
         */
        public static class ImagesJsonBean implements Parcelable {
            private String file;
            private String file_ico;

            public ImagesJsonBean() {
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public String getFile_ico() {
                return file_ico;
            }

            public void setFile_ico(String file_ico) {
                this.file_ico = file_ico;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes file and then file_ico; the Parcel constructor below reads them in the
                // same order.
                dest.writeString(this.file);
                dest.writeString(this.file_ico);
            }

            protected ImagesJsonBean(Parcel in) {
                this.file = in.readString();
                this.file_ico = in.readString();
            }

            /**
             * Called through createTypedArrayList in the ReturnDataBean Parcel constructor, once
             * for each stored picture.
             */
            public static final Creator<ImagesJsonBean> CREATOR = new Creator<ImagesJsonBean>() {
                @Override
                public ImagesJsonBean createFromParcel(Parcel source) {
                    return new ImagesJsonBean(source);
                }

                @Override
                public ImagesJsonBean[] newArray(int size) {
                    return new ImagesJsonBean[size];
                }
            };
        }
    }
}
