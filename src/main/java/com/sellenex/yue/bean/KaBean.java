package com.sellenex.yue.bean;

/**
 * A bank the user can pick when adding a card: its name and logo (a drawable id).
 */
public class KaBean {

    private String name;
    private int imageId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInt() {
        return imageId;
    }

    public void setInt(int imageId) {
        this.imageId = imageId;
    }
}
