/*
 * Holds the parsed result of the community activity list: a wrapper with one list of activities,
 * where each activity carries flat string fields plus three nested lists for images, entrants and
 * favouriters. The activity and all three nested item types implement Parcelable, so a whole
 * activity, including its lists, can be written into a Parcel and rebuilt from it. Each type's
 * writeToParcel and its Parcel constructor must touch the same fields in the same order. The
 * nested lists are rebuilt through each item type's CREATOR.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 社区活动列表（activity/activity_list）。
 */
public class ActivityBean {
    /**
     * The only payload of the list response; it stays null until set, and the getter returns the
     * stored list itself rather than a copy.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One activity. Every scalar value is kept as a String, including times, the fee, the people
     * limit and the is_ flags, so parsing or comparing them is left to the caller.
     */
    public static class ReturnDataBean implements Parcelable {
        private String activity_id;
        private String community_id;
        private String community_name;
        private String member_id;
        private String nick_name;
        private String avatar;
        private String sex;
        private String chat_account;
        private String chat_pwd;
        private String subject;
        private String address;
        private String content;
        private String start_time;
        private String end_time;
        private String pepole_limit;
        private String activity_fee;
        private String is_free;
        private String post_time;
        private String is_fav;
        private String is_me;
        /**
         * Nested lists are parcelled after all twenty strings, in the order images_json,
         * entry_list, fav_list, and must be read back in that order.
         */
        private List<ImagesJsonBean> images_json;
        private List<EntryListBean> entry_list;
        private List<FavListBean> fav_list;

        /**
         * Public no-arg constructor for building an empty instance and filling it through setters;
         * the Parcel constructor below is protected and used only through CREATOR.
         */
        public ReturnDataBean() {
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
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

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPepole_limit() {
            return pepole_limit;
        }

        public void setPepole_limit(String pepole_limit) {
            this.pepole_limit = pepole_limit;
        }

        public String getActivity_fee() {
            return activity_fee;
        }

        public void setActivity_fee(String activity_fee) {
            this.activity_fee = activity_fee;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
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

        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public void setImages_json(List<ImagesJsonBean> images_json) {
            this.images_json = images_json;
        }

        public List<EntryListBean> getEntry_list() {
            return entry_list;
        }

        public void setEntry_list(List<EntryListBean> entry_list) {
            this.entry_list = entry_list;
        }

        public List<FavListBean> getFav_list() {
            return fav_list;
        }

        public void setFav_list(List<FavListBean> fav_list) {
            this.fav_list = fav_list;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor, which is the only special content
            // this flag reports.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the twenty strings in a fixed order that the Parcel constructor reads back.
            // For example, adding a write after sex without a matching read shifts every later
            // string by one slot, so chat_account would receive that new value and is_me would
            // receive images_json's data.
            dest.writeString(this.activity_id);
            dest.writeString(this.community_id);
            dest.writeString(this.community_name);
            dest.writeString(this.member_id);
            dest.writeString(this.nick_name);
            dest.writeString(this.avatar);
            dest.writeString(this.sex);
            dest.writeString(this.chat_account);
            dest.writeString(this.chat_pwd);
            dest.writeString(this.subject);
            dest.writeString(this.address);
            dest.writeString(this.content);
            dest.writeString(this.start_time);
            dest.writeString(this.end_time);
            dest.writeString(this.pepole_limit);
            dest.writeString(this.activity_fee);
            dest.writeString(this.is_free);
            dest.writeString(this.post_time);
            dest.writeString(this.is_fav);
            dest.writeString(this.is_me);
            // writeTypedList writes a null list as a marker that createTypedArrayList turns back
            // into null, so a missing list survives the round trip as null rather than an empty
            // list.
            dest.writeTypedList(this.images_json);
            dest.writeTypedList(this.entry_list);
            dest.writeTypedList(this.fav_list);
        }

        /**
         * Rebuilds an activity in exactly the order writeToParcel used. Parcel has no field names,
         * so order is the only thing that matches a value to its field.
         */
        protected ReturnDataBean(Parcel in) {
            this.activity_id = in.readString();
            this.community_id = in.readString();
            this.community_name = in.readString();
            this.member_id = in.readString();
            this.nick_name = in.readString();
            this.avatar = in.readString();
            this.sex = in.readString();
            this.chat_account = in.readString();
            this.chat_pwd = in.readString();
            this.subject = in.readString();
            this.address = in.readString();
            this.content = in.readString();
            this.start_time = in.readString();
            this.end_time = in.readString();
            this.pepole_limit = in.readString();
            this.activity_fee = in.readString();
            this.is_free = in.readString();
            this.post_time = in.readString();
            this.is_fav = in.readString();
            this.is_me = in.readString();
            // Each list is read with the CREATOR of its own element type. Passing the wrong
            // CREATOR would misread the item layout, because a FavListBean reads six strings but
            // an ImagesJsonBean reads only two.
            this.images_json = in.createTypedArrayList(ImagesJsonBean.CREATOR);
            this.entry_list = in.createTypedArrayList(EntryListBean.CREATOR);
            this.fav_list = in.createTypedArrayList(FavListBean.CREATOR);
        }

        /**
         * Android finds this public static CREATOR field by name when it unparcels a
         * ReturnDataBean, so the field name and its static modifier must stay as they are.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, which the framework fills when
                // it unparcels arrays of activities.
                return new ReturnDataBean[size];
            }
        };

        /**
         * One image of an activity: file and file_ico, two strings parcelled in that order.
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
                // The order file then file_ico is mirrored by the Parcel constructor below.
                dest.writeString(this.file);
                dest.writeString(this.file_ico);
            }

            protected ImagesJsonBean(Parcel in) {
                this.file = in.readString();
                this.file_ico = in.readString();
            }

            /**
             * Used by ReturnDataBean's constructor through createTypedArrayList to rebuild
             * images_json.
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

        /**
         * One entrant of the activity. Its six string fields, and the order in which they are
         * parcelled, are the same as FavListBean's, but it is a separate type with its own
         * CREATOR.
         */
        public static class EntryListBean implements Parcelable {
            private String member_id;
            private String nick_name;
            private String avatar;
            private String sex;
            private String community_name;
            private String chat_account;

            public EntryListBean() {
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

            public String getCommunity_name() {
                return community_name;
            }

            public void setCommunity_name(String community_name) {
                this.community_name = community_name;
            }

            public String getChat_account() {
                return chat_account;
            }

            public void setChat_account(String chat_account) {
                this.chat_account = chat_account;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The parcel order is member_id, nick_name, avatar, sex, community_name,
                // chat_account, and the constructor below reads them back in that same order.
                dest.writeString(this.member_id);
                dest.writeString(this.nick_name);
                dest.writeString(this.avatar);
                dest.writeString(this.sex);
                dest.writeString(this.community_name);
                dest.writeString(this.chat_account);
            }

            protected EntryListBean(Parcel in) {
                this.member_id = in.readString();
                this.nick_name = in.readString();
                this.avatar = in.readString();
                this.sex = in.readString();
                this.community_name = in.readString();
                this.chat_account = in.readString();
            }

            /**
             * Used to rebuild entry_list inside ReturnDataBean's Parcel constructor.
             */
            public static final Creator<EntryListBean> CREATOR = new Creator<EntryListBean>() {
                @Override
                public EntryListBean createFromParcel(Parcel source) {
                    return new EntryListBean(source);
                }

                @Override
                public EntryListBean[] newArray(int size) {
                    return new EntryListBean[size];
                }
            };
        }

        /**
         * One member who favourited the activity. It has the same fields as EntryListBean but
         * stays a distinct type, so the two lists cannot be mixed.
         */
        public static class FavListBean implements Parcelable {
            private String member_id;
            private String nick_name;
            private String avatar;
            private String sex;
            private String community_name;
            private String chat_account;

            public FavListBean() {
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

            public String getCommunity_name() {
                return community_name;
            }

            public void setCommunity_name(String community_name) {
                this.community_name = community_name;
            }

            public String getChat_account() {
                return chat_account;
            }

            public void setChat_account(String chat_account) {
                this.chat_account = chat_account;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Keep this write order in step with the FavListBean Parcel constructor; the two
                // are paired only by order.
                dest.writeString(this.member_id);
                dest.writeString(this.nick_name);
                dest.writeString(this.avatar);
                dest.writeString(this.sex);
                dest.writeString(this.community_name);
                dest.writeString(this.chat_account);
            }

            protected FavListBean(Parcel in) {
                this.member_id = in.readString();
                this.nick_name = in.readString();
                this.avatar = in.readString();
                this.sex = in.readString();
                this.community_name = in.readString();
                this.chat_account = in.readString();
            }

            /**
             * Used to rebuild fav_list inside ReturnDataBean's Parcel constructor.
             */
            public static final Creator<FavListBean> CREATOR = new Creator<FavListBean>() {
                @Override
                public FavListBean createFromParcel(Parcel source) {
                    return new FavListBean(source);
                }

                @Override
                public FavListBean[] newArray(int size) {
                    return new FavListBean[size];
                }
            };
        }
    }
}
