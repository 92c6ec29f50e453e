package com.sellenex.lly;

/**
 * A row of a section list: icon (a drawable id), title and line of text.
 */
public class BinForSection {

    private int img;
    private String title;
    private String content;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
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
}
