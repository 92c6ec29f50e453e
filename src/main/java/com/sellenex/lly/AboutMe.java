/*
 * Eight text fields with matching getters and setters, with no validation and no defaults, so
 * every value is null until it is set.
 */
package com.sellenex.lly;

/**
 * Something a neighbour did about one of my posts (liked or commented, by type): who
 * (atmember_id, avatar, nick_name), when, the comment, and the post (news_id, its first picture).
 */
public class AboutMe {

    private String news_id;
    private String atmember_id;
    private String avatar;
    private String nick_name;
    /**
     * post_time is raw text; nothing here parses or orders it, so sorting entries by time needs a
     * parse first.
     */
    private String post_time;
    /**
     * news_images is a single string, not a list, and is returned exactly as stored.
     */
    private String news_images;
    private String comment;
    /**
     * type is free text with no values fixed here, so code that tells one kind of entry from
     * another must compare it with the exact strings the data uses and must allow for null.
     */
    private String type;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getAtmember_id() {
        return atmember_id;
    }

    public void setAtmember_id(String atmember_id) {
        this.atmember_id = atmember_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getNews_images() {
        return news_images;
    }

    public void setNews_images(String news_images) {
        this.news_images = news_images;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
