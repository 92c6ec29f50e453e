/*
 * Plain holder for a post's id, its text and two typed lists, Image and Video, with no logic of
 * its own.
 */
package com.sellenex.lly;

import java.util.List;

/**
 * One post in a member's timeline (parsed with Gson): its text, pictures and videos.
 */
public class BinForPd {

    private String news_id;
    private String news_content;
    /**
     * Either list stays null until it is set, so check both before iterating; the getters return
     * the stored list itself, not a copy.
     */
    private List<Image> images_json;
    private List<Video> video_json;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public List<Image> getImages_json() {
        return images_json;
    }

    public void setImages_json(List<Image> images_json) {
        this.images_json = images_json;
    }

    public List<Video> getVideo_json() {
        return video_json;
    }

    public void setVideo_json(List<Video> video_json) {
        this.video_json = video_json;
    }
}
