/*
 * Holds one favorites entry as plain string fields with no parsing or validation. Every value,
 * including ids and the time, stays exactly as it was set.
 */
package com.sellenex.bean;

/**
 * 我的收藏中的一条：收藏 id、收藏类型、被收藏对象的 id、标题、内容、图片和收藏时间。
 */
public class ShouCangShangJia {
    private String fav_id;
    /**
     * A free string; nothing here restricts its values, so readers decide how to branch on it.
     */
    private String fav_type;
    private String favd_id;
    /**
     * Stored alongside the other ids without any link or check between them.
     */
    private String member_id;
    private String title;
    private String neirong;
    private String logo;
    /**
     * Stored as a string, so ordering entries by time needs parsing unless the server's format
     * happens to sort correctly as text.
     */
    private String post_time;

    public String getFav_id() {
        return fav_id;
    }

    public void setFav_id(String fav_id) {
        this.fav_id = fav_id;
    }

    public String getFav_type() {
        return fav_type;
    }

    public void setFav_type(String fav_type) {
        this.fav_type = fav_type;
    }

    public String getFavd_id() {
        return favd_id;
    }

    public void setFavd_id(String favd_id) {
        this.favd_id = favd_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
