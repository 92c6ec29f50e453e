package com.sellenex.xiuxiu.bean;

/**
 * A tile of the 秀秀 home page: title, line of text and icon (a drawable id).
 */
public class XiuXiuHomeBean {

    private String name;
    private String content;
    private int imageId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getInt() {
        return imageId;
    }

    public void setInt(int imageId) {
        this.imageId = imageId;
    }
}
