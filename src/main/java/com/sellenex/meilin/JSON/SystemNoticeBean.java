/*
 * Holds one notice's id, title, text, time and link as strings, each with a getter and a setter.
 * Nothing is checked or parsed, and a field that is never set stays null.
 */
package com.sellenex.meilin.JSON;

/**
 * A system notice sent to the user (news/notice): title, text, time and an optional link.
 */
public class SystemNoticeBean {

    private String notice_id;
    private String title;
    private String content;
    /**
     * The time is kept as the string it was given, not as a date.
     */
    private String post_time;
    private String url;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
