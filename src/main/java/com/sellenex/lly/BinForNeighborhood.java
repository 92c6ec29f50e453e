/*
 * Holds one post record as seventeen String fields plus lists of Image, Video, Comment_list,
 * like_list and comment_list2 objects and a single Share, and lets it travel between Android
 * components as a Parcelable. Plain getters and setters fill and read the fields. writeToParcel
 * flattens everything in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * it back in exactly that order. The two sequences are the only contract between sender and
 * receiver, so they must be changed together.
 */
package com.sellenex.lly;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BinForNeighborhood implements Parcelable{
	
	/**
	 * All seventeen scalar fields, including the ones that look numeric or flag-like, are Strings
	 * with package-private access. Any conversion is up to the caller.
	 */
	String news_id;
	String member_id;
	String nick_name;
	String sex;
	String avatar;
	String community_id;
	String city_id;
	String community_name;
	String post_location;
	String news_content;
	String post_time;
	String nosee;
	String likes;
	String is_like;
	String comments;
	String is_me;
	String property_id;

	private List<Image> images;
	private List<Video> videos;
	private List<Comment_list> comment_list;
	Share share;

	/**
	 * These two lists are reached through getLike_list/setLike_list and
	 * getComment_list2/setComment_list2, so the accessor names do not match the field names.
	 */
	private List<like_list> likeList;
	private List<comment_list2> commentList2;

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getIs_me() {
		return is_me;
	}

	public void setIs_me(String is_me) {
		this.is_me = is_me;
	}

	/**
	 * The list getters and setters hand over the same List reference without copying, so changes
	 * made by a caller show up in this object.
	 */
	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public List<like_list> getLike_list() {
		return likeList;
	}

	public void setLike_list(List<like_list> likeList) {
		this.likeList = likeList;
	}

	public List<comment_list2> getComment_list2() {
		return commentList2;
	}

	public void setComment_list2(List<comment_list2> commentList2) {
		this.commentList2 = commentList2;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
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

	public String getPost_location() {
		return post_location;
	}

	public void setPost_location(String post_location) {
		this.post_location = post_location;
	}

	public String getNews_content() {
		return news_content;
	}

	public void setNews_content(String news_content) {
		this.news_content = news_content;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getNosee() {
		return nosee;
	}

	public void setNosee(String nosee) {
		this.nosee = nosee;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public List<Comment_list> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<Comment_list> comment_list) {
		this.comment_list = comment_list;
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild instances. createFromParcel passes the
	 * Parcel to the protected constructor, and newArray only allocates an empty array of the given
	 * size.
	 */
	public static final Creator<BinForNeighborhood> CREATOR = new Creator<BinForNeighborhood>() {
		@Override
		public BinForNeighborhood createFromParcel(Parcel in) {
			return new BinForNeighborhood(in);
		}

		@Override
		public BinForNeighborhood[] newArray(int size) {
			return new BinForNeighborhood[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format. The Parcel constructor reads the same seventeen
		// strings, then the lists and Share, in identical sequence. A field added or moved on one
		// side only would shift every later read onto the wrong value.
		dest.writeString(news_id);
		dest.writeString(member_id);
		dest.writeString(nick_name);
		dest.writeString(sex);
		dest.writeString(avatar);
		dest.writeString(community_id);
		dest.writeString(city_id);
		dest.writeString(community_name);
		dest.writeString(post_location);
		dest.writeString(news_content);
		dest.writeString(post_time);
		dest.writeString(nosee);
		dest.writeString(likes);
		dest.writeString(is_like);
		dest.writeString(comments);
		dest.writeString(is_me);
		dest.writeString(property_id);
		// writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
		// back into null. So a null list stays null after the round trip rather than becoming
		// empty.
		dest.writeTypedList(images);
		dest.writeTypedList(videos);
		dest.writeTypedList(comment_list);
		// writeParcelable stores Share's class name before its data, which is why the reading side
		// must supply a class loader that can find Share.
		dest.writeParcelable(share, flags);
		dest.writeTypedList(likeList);
		dest.writeTypedList(commentList2);
	}

	/**
	 * No-argument constructor that leaves every field null, for building an instance through the
	 * setters.
	 */
	public BinForNeighborhood() {
	}

	protected BinForNeighborhood(Parcel in) {
		news_id = in.readString();
		member_id = in.readString();
		nick_name = in.readString();
		sex = in.readString();
		avatar = in.readString();
		community_id = in.readString();
		city_id = in.readString();
		community_name = in.readString();
		post_location = in.readString();
		news_content = in.readString();
		post_time = in.readString();
		nosee = in.readString();
		likes = in.readString();
		is_like = in.readString();
		comments = in.readString();
		is_me = in.readString();
		property_id = in.readString();
		// Each CREATOR must belong to the same element type that was written at this position, or
		// the list would be rebuilt from the wrong bytes.
		images = in.createTypedArrayList(Image.CREATOR);
		videos = in.createTypedArrayList(Video.CREATOR);
		comment_list = in.createTypedArrayList(Comment_list.CREATOR);
		// The class loader of Share resolves the class name written by writeParcelable, and the
		// cast assumes the stored object is a Share.
		share = (Share) in.readParcelable(Share.class.getClassLoader());
		likeList = in.createTypedArrayList(like_list.CREATOR);
		commentList2 = in.createTypedArrayList(comment_list2.CREATOR);
	}

}
