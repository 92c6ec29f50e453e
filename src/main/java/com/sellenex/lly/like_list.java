/*
 * Holds one liker's member id, nick name, avatar and sex as strings and makes them Parcelable so a
 * list of likers can travel in an Intent or Bundle. It has the same fields as LlyVipDetailBean's
 * LikeListBean, which cannot be parcelled. Writing and reading follow one fixed order, member_id,
 * nick_name, avatar, sex, so a new field must be added at the same place in both.
 */
package com.sellenex.lly;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One neighbour who liked a post.
 */
public class like_list implements Parcelable {

    private String member_id;
    private String nick_name;
    private String avatar;
    private String sex;

    public like_list() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are allowed and come back as null from readString.
        dest.writeString(this.member_id);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar);
        dest.writeString(this.sex);
    }

    protected like_list(Parcel in) {
        this.member_id = in.readString();
        this.nick_name = in.readString();
        this.avatar = in.readString();
        this.sex = in.readString();
    }

    /**
     * Must keep the exact name CREATOR and stay public static final for Android to find it.
     */
    public static final Creator<like_list> CREATOR = new Creator<like_list>() {
        @Override
        public like_list createFromParcel(Parcel source) {
            return new like_list(source);
        }

        @Override
        public like_list[] newArray(int size) {
            return new like_list[size];
        }
    };
}
