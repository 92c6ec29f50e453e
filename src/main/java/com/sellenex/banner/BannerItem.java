/*
 * Holds one banner slide's image URL and the title shown with it.
 */
package com.sellenex.banner;

public class BannerItem {
    public String imgUrl;
    public String title;

    public BannerItem() {
    }

    public BannerItem(String url, String title) {
        this.imgUrl = url;
        this.title = title;
    }
}
