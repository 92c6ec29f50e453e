/*
 * Holds one comment as plain string fields with getters and setters, and can be passed between
 * Android components as a Parcelable. TextAdapter2 reads nick_name, comment, member_id, is_replay,
 * re_nick_name and reply_member_id from it to build each row. The Parcel constructor rebuilds an
 * instance by reading back, field by field, what writeToParcel wrote, and CREATOR is the entry
 * point Parcel uses to do that.
 */
package com.sellenex.lly;

import android.os.Parcel;
import android.os.Parcelable;

public class comment_list2 implements Parcelable {
    private String newscom_id;
    private String member_id;
    private String post_location;
    private String nick_name;
    private String sex;
    private String avatar;
    private String news_id;
    private String comment;
    private String post_time;
    /**
     * TextAdapter2 treats only the exact value "Y" as a reply; null, empty or any other value
     * gives an ordinary comment.
     */
    private String is_replay;
    private String is_my_reply;
    /**
     * Passed as member_id to DetailDataActivity when the replied-to name in a reply row is tapped.
     */
    private String reply_member_id;

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getIs_my_reply() {
        return is_my_reply;
    }

    public void setIs_my_reply(String is_my_reply) {
        this.is_my_reply = is_my_reply;
    }

    public String getReply_member_id() {
        return reply_member_id;
    }

    public void setReply_member_id(String reply_member_id) {
        this.reply_member_id = reply_member_id;
    }

    public String getRe_nick_name() {
        return re_nick_name;
    }

    public void setRe_nick_name(String re_nick_name) {
        this.re_nick_name = re_nick_name;
    }

    /**
     * TextAdapter2 appends ":" to this value and makes the result the clickable range just before
     * the comment text.
     */
    private String re_nick_name;

    public String getNewscom_id() {
        return newscom_id;
    }

    public void setNewscom_id(String newscom_id) {
        this.newscom_id = newscom_id;
    }

    /**
     * Passed as member_id to DetailDataActivity when the commenter's name is tapped.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPost_location() {
        return post_location;
    }

    public void setPost_location(String post_location) {
        this.post_location = post_location;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only flag this value
        // reports.
        return 0;
    }

    /**
     * All thirteen fields are written, including is_replay, is_my_reply, reply_member_id and
     * re_nick_name, so TextAdapter2 still shows a reply as a reply after a round trip.
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.newscom_id);
        dest.writeString(this.member_id);
        dest.writeString(this.post_location);
        dest.writeString(this.nick_name);
        dest.writeString(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.news_id);
        dest.writeString(this.comment);
        dest.writeString(this.post_time);
        dest.writeString(this.is_replay);
        dest.writeString(this.is_my_reply);
        dest.writeString(this.reply_member_id);
        dest.writeString(this.re_nick_name);
    }

    /**
     * Leaves every field null; the fields are then filled through the setters.
     */
    public comment_list2() {
    }

    /**
     * Null strings survive the round trip, because Parcel.writeString records null and readString
     * returns it.
     */
    protected comment_list2(Parcel in) {
        this.newscom_id = in.readString();
        this.member_id = in.readString();
        this.post_location = in.readString();
        this.nick_name = in.readString();
        this.sex = in.readString();
        this.avatar = in.readString();
        this.news_id = in.readString();
        this.comment = in.readString();
        this.post_time = in.readString();
        this.is_replay = in.readString();
        this.is_my_reply = in.readString();
        this.reply_member_id = in.readString();
        this.re_nick_name = in.readString();
    }

    /**
     * Parcel and Bundle use this to rebuild single instances and typed arrays, such as the list
     * read by getParcelableArrayList.
     */
    public static final Parcelable.Creator<comment_list2> CREATOR = new Parcelable.Creator<comment_list2>() {
        @Override
        public comment_list2 createFromParcel(Parcel source) {
            return new comment_list2(source);
        }

        @Override
        public comment_list2[] newArray(int size) {
            return new comment_list2[size];
        }
    };
}
