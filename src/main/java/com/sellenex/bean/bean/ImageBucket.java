/*
 * Describes one album folder for an image picker: a name, a count, the folder's ImageItem list and
 * a selected flag. These are exposed both as public fields and through getters and setters. count
 * is stored on its own, and nothing here keeps it in step with the size of imageList.
 */
package com.sellenex.bean.bean;

import java.util.List;

/**
 * 相册中的一个文件夹：图片数、名称、图片列表和是否选中（字段直接访问）。
 */
public class ImageBucket {
    public int count;
    public String bucketName;
    public List<ImageItem> imageList;
    public boolean selected;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
