/*
 * Describes one recommended item and parses a JSON array of such items with Gson.
 * arrayShopFromData is the only logic; the other members are plain accessors over strings.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商品。
 */
public class Shop {
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String standard;
    /**
     * The price is kept as the string that was sent, so parse it before doing arithmetic.
     */
    private String vip_price;

    public static List<Shop> arrayShopFromData(String str) {
        // The anonymous TypeToken subclass keeps the generic ArrayList<Shop> type at runtime, so
        // Gson builds Shop elements instead of maps. A null or empty string yields null, and
        // malformed JSON throws.
        Type listType = new TypeToken<ArrayList<Shop>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }
}
