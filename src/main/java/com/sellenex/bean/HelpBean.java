/*
 * Carries one article's seven string fields and can be written to and rebuilt from an Android
 * Parcel, so it can be passed in an Intent or Bundle. writeToParcel writes the fields in a fixed
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.sellenex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpBean implements Parcelable{

	private String article_id;
	private String article_title;
	private String article_url;
	private String remarks;
	private String adress;
	private String cover_photo;
	private String post_time;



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
	public String getArticle_url() {
		return article_url;
	}

	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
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
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order must match the read order in HelpBean(Parcel); swapping two writes here
		// would put, for example, the title into article_id on the receiving side.
		parcel.writeString(article_id);
		parcel.writeString(article_title);
		parcel.writeString(article_url);
		parcel.writeString(remarks);
		parcel.writeString(adress);
		parcel.writeString(cover_photo);
		parcel.writeString(post_time);
	}
	/**
	 * Android looks up this static CREATOR field by name to rebuild single instances and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<HelpBean> CREATOR =
			new Parcelable.Creator<HelpBean>() {
				@Override
				public HelpBean createFromParcel(Parcel source) {
					return new HelpBean(source);
				}
				@Override
				public HelpBean[] newArray(int size) {
					return new HelpBean[size];
				}
			};
	public HelpBean() {
	}
	protected HelpBean(Parcel in) {
		article_id = in.readString();
		article_title = in.readString();
		article_url = in.readString();
		remarks = in.readString();
		adress = in.readString();
		cover_photo = in.readString();
		post_time = in.readString();
	}
}
