/*
 * Parcelable record of nine String fields with plain getters and setters. writeToParcel and the
 * protected Parcel constructor move the fields in one shared order, and CREATOR connects the
 * constructor to the Parcelable framework.
 */
package com.sellenex.lly;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment_list implements Parcelable{
	
	String newscom_id;
	String member_id;
	String  post_location;
	String nick_name;
	String sex;
	String avatar;
	String news_id;
	String comment;
	String post_time;
	public String getNewscom_id() {
		return newscom_id;
	}
	public void setNewscom_id(String newscom_id) {
		this.newscom_id = newscom_id;
	}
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
	public String toString() {
		// Debug text that lists all nine fields under the lowercase label comment_list. A null
		// field prints as "null".
		return "comment_list [newscom_id=" + newscom_id + ", member_id="
				+ member_id + ", post_location=" + post_location + ", nick_name="
				+ nick_name + ", sex=" + sex + ", avatar=" + avatar
				+ ", news_id=" + news_id + ", comment=" + comment
				+ ", post_time=" + post_time + "]";
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order, newscom_id through post_time, must match the reads in the Parcel constructor
		// one for one, or values land in the wrong fields.
		dest.writeString(newscom_id);
		dest.writeString(member_id);
		dest.writeString(post_location);
		dest.writeString(nick_name);
		dest.writeString(sex);
		dest.writeString(avatar);
		dest.writeString(news_id);
		dest.writeString(comment);
		dest.writeString(post_time);

	}

	/**
	 * Framework entry point for unparceling. createFromParcel delegates to the protected
	 * constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<Comment_list> CREATOR = new Parcelable.Creator<Comment_list>() {

		@Override
		public Comment_list createFromParcel(Parcel source) {
			return new Comment_list(source);
		}

		@Override
		public Comment_list[] newArray(int size) {
			return new Comment_list[size];
		}
	};
	/**
	 * Leaves all nine fields null, so the setters fill it.
	 */
	public Comment_list() {
	}
	/**
	 * Reads the nine strings in the same order writeToParcel wrote them. A null written by
	 * writeString comes back as null.
	 */
	protected Comment_list(Parcel in) {
		newscom_id = in.readString();
		member_id = in.readString();
		post_location = in.readString();
		nick_name = in.readString();
		sex = in.readString();
		avatar = in.readString();
		news_id = in.readString();
		comment = in.readString();
		post_time = in.readString();
	}

	@Override
	public int describeContents() {

		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}
}
