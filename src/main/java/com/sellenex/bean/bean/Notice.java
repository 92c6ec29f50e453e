/*
 * Describes one announcement: its article id and title, its hit count, its posting time and a url,
 * all kept as strings. It implements Serializable with a fixed serialVersionUID, so a Notice can
 * be passed whole between screens. hits is text, so sorting or summing by it needs parsing first.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;

/**
 * 一条公告。
 */
public class Notice implements Serializable {
    private static final long serialVersionUID = 1L;
    private String article_id;
    private String article_title;
    private String hits;
    private String post_time;
    private String url;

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

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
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
