/*
 * Holds one review entry for an item: item and seller ids, an image string, the review text and a
 * star rating. Everything is set and read through plain accessors with no validation.
 */
package com.sellenex.bean;

/**
 * 订单中一件商品的评价：商品、商家、商品图、评价内容(ping)和星级(rating)。
 */
public class PingBean {
    private String goods_id;
    private String seller_id;
    private String goods_images;
    private String ping;
    /**
     * A primitive int, so an unset rating reads as 0 rather than null, and nothing here limits its
     * range.
     */
    private int rating;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
