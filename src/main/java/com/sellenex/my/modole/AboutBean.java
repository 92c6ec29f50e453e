/*
 * Plain data holder for one article of a list, with a getter and setter per field and no checks.
 */
package com.sellenex.my.modole;

/**
 * An article of the "about" / function-introduction list (article/function_intro): id, title,
 * hits, time, its page address, and which list it came from.
 */
public class AboutBean {

    /**
     * Every field, hits and post_time included, is kept as the String it was given and is null
     * until set, so counts and times are not parsed here.
     */
    private String article_id;
    private String article_title;
    private String hits;
    private String post_time;
    private String url;
    private String from;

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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
