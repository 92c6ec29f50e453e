/*
 * Holds a response made of two int values, an ico string and a list of records. Each record has
 * twenty-four string fields and a list of image entries with two strings each. Both the record and
 * the image entry implement Parcelable, so a record crosses a Parcel together with its images; the
 * outer holder cannot. writeToParcel writes the strings in declaration order and then appends the
 * image list with writeList. The Parcel constructor, reached through CREATOR, reads them back in
 * that order and rebuilds each image through ImagesJsonBean's own CREATOR. No method checks or
 * converts a value.
 */
package com.sellenex.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**房产
 */
public class HouseAllFragmentBean {

    /**
     * Defaults to 0 if never set; no code here reads it.
     */
    private int state;
    private String ico;
    private int data_ver;
    /**
     * Null until set. getReturn_data returns this same instance, so changes through it reach the
     * holder.
     */
    private List<ReturnDataBean> return_data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One record of the list. Every value is text, and the images travel with it through a Parcel.
     */
    public static class ReturnDataBean implements Parcelable{

        private String position;
        private String sex;
        private String contact_tel;
        private String community_name;
        private String is_fav;
        private String building_type;
        private String building_age;
        private String avatar;
        private String type;
        /**
         * Kept as text, as are price, area and floor. Any arithmetic needs the caller to parse it
         * and to handle null or non-numeric text.
         */
        private String unit_price;
        private String community_id;
        private String contacts;
        private String info;
        private String member_id;
        private String nick_name;
        private String area;
        private String price;
        private String chat_account;
        private String floor;
        private String who_see;
        private String chat_pwd;
        private String house_id;
        private String post_time;
        private String housing_type;
        /**
         * The only field of the record that is not a String, so it goes through the Parcel with
         * writeList rather than writeString.
         */
        private List<ImagesJsonBean> images_json;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public String getBuilding_type() {
            return building_type;
        }

        public void setBuilding_type(String building_type) {
            this.building_type = building_type;
        }

        public String getBuilding_age() {
            return building_age;
        }

        public void setBuilding_age(String building_age) {
            this.building_age = building_age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(String community_id) {
            this.community_id = community_id;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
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

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getChat_account() {
            return chat_account;
        }

        public void setChat_account(String chat_account) {
            this.chat_account = chat_account;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getWho_see() {
            return who_see;
        }

        public void setWho_see(String who_see) {
            this.who_see = who_see;
        }

        public String getChat_pwd() {
            return chat_pwd;
        }

        public void setChat_pwd(String chat_pwd) {
            this.chat_pwd = chat_pwd;
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getHousing_type() {
            return housing_type;
        }

        public void setHousing_type(String housing_type) {
            this.housing_type = housing_type;
        }

        /**
         * Returns the stored list as is: null if it was never set and the record was not built
         * from a Parcel.
         */
        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public void setImages_json(List<ImagesJsonBean> images_json) {
            this.images_json = images_json;
        }

        /**
         * Image entry with two strings. Because it is Parcelable, writeList can store each entry
         * and readList can rebuild it.
         */
        public static class ImagesJsonBean implements Parcelable {

            private String file_ico;
            private String file;

            public String getFile_ico() {
                return file_ico;
            }

            public void setFile_ico(String file_ico) {
                this.file_ico = file_ico;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            /**
             * Returns 0 because the entry holds only strings.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * file_ico is written before file, and the Parcel constructor below depends on that
             * order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.file_ico);
                dest.writeString(this.file);
            }

            /**
             * Empty constructor for filling an entry through the setters.
             */
            public ImagesJsonBean() {
            }

            /**
             * Reads the two strings in the order writeToParcel wrote them. Swapping the two reads
             * would put the file value into file_ico.
             */
            protected ImagesJsonBean(Parcel in) {
                this.file_ico = in.readString();
                this.file = in.readString();
            }

            /**
             * Parcel finds this by the name CREATOR when readList rebuilds an image entry.
             */
            public static final Creator<ImagesJsonBean> CREATOR = new Creator<ImagesJsonBean>() {
                @Override
                public ImagesJsonBean createFromParcel(Parcel source) {
                    return new ImagesJsonBean(source);
                }

                @Override
                public ImagesJsonBean[] newArray(int size) {
                    // Returns an array of nulls of the requested size.
                    return new ImagesJsonBean[size];
                }
            };
        }

        /**
         * Lets code build a record through the setters; the strings and images_json all start as
         * null.
         */
        public ReturnDataBean() {
        }



        /**
         * Returns 0 because no field, and no image entry, holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is fixed: the twenty-four strings, position through housing_type, then the
         * image list. The constructor must follow the same sequence. Moving or adding a write here
         * alone would misalign every read after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.position);
            dest.writeString(this.sex);
            dest.writeString(this.contact_tel);
            dest.writeString(this.community_name);
            dest.writeString(this.is_fav);
            dest.writeString(this.building_type);
            dest.writeString(this.building_age);
            dest.writeString(this.avatar);
            dest.writeString(this.type);
            dest.writeString(this.unit_price);
            dest.writeString(this.community_id);
            dest.writeString(this.contacts);
            dest.writeString(this.info);
            dest.writeString(this.member_id);
            dest.writeString(this.nick_name);
            dest.writeString(this.area);
            dest.writeString(this.price);
            dest.writeString(this.chat_account);
            dest.writeString(this.floor);
            dest.writeString(this.who_see);
            dest.writeString(this.chat_pwd);
            dest.writeString(this.house_id);
            dest.writeString(this.post_time);
            dest.writeString(this.housing_type);
            // writeList stores each ImagesJsonBean together with its class, so the reader needs a
            // class loader to rebuild it.
            dest.writeList(this.images_json);
        }

        /**
         * Mirrors writeToParcel step by step. With one read missing, sex would get contact_tel's
         * value, and the error would carry through to housing_type and the image list.
         */
        protected ReturnDataBean(Parcel in) {
            this.position = in.readString();
            this.sex = in.readString();
            this.contact_tel = in.readString();
            this.community_name = in.readString();
            this.is_fav = in.readString();
            this.building_type = in.readString();
            this.building_age = in.readString();
            this.avatar = in.readString();
            this.type = in.readString();
            this.unit_price = in.readString();
            this.community_id = in.readString();
            this.contacts = in.readString();
            this.info = in.readString();
            this.member_id = in.readString();
            this.nick_name = in.readString();
            this.area = in.readString();
            this.price = in.readString();
            this.chat_account = in.readString();
            this.floor = in.readString();
            this.who_see = in.readString();
            this.chat_pwd = in.readString();
            this.house_id = in.readString();
            this.post_time = in.readString();
            this.housing_type = in.readString();
            // A new ArrayList is assigned before reading. After this constructor images_json is
            // never null, and it is never the list instance that was written.
            this.images_json = new ArrayList<ImagesJsonBean>();
            // Passing ImagesJsonBean's class loader lets the Parcel load that class and use its
            // CREATOR for each element.
            in.readList(this.images_json, ImagesJsonBean.class.getClassLoader());
        }

        /**
         * Android looks up this field by the name CREATOR, so its name and modifiers must stay as
         * they are.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                // Returns an array of the requested size with null entries; size 0 gives an empty
                // array.
                return new ReturnDataBean[size];
            }
        };
    }
}
