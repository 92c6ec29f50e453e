/*
 * Parses a JSON array of objects into a list of BootAD items, each holding one img_url String.
 */
package com.sellenex.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动广告，img_url 是图片地址。
 */
public class BootAD {
    private String img_url;

    public static List<BootAD> arrayBootADFromData(String str) {
        // The anonymous TypeToken keeps the ArrayList<BootAD> element type at run time, so Gson
        // builds BootAD objects, not maps.
        Type listType = new TypeToken<ArrayList<BootAD>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
