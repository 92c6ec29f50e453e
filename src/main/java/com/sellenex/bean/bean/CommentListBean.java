/*
 * One comment entry holding the commenter's nick_name and avatar, the comment text and its
 * post_time, all as strings.
 */
package com.sellenex.bean.bean;

/**
 * 一条评论。
 */
public class CommentListBean {
    private String nick_name;
    private String avatar;
    private String comment;
    /**
     * Stored as received; it is not parsed or formatted here.
     */
    private String post_time;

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
}
