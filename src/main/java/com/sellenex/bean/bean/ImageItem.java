/*
 * Describes one picture taken from the device: an id, a thumbnail path and a source path, plus a
 * selected flag set through setSelected. It implements Serializable with a fixed serialVersionUID,
 * so a whole ImageItem, or a serializable list of them, can be passed through an Intent or Bundle.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片：id、缩略图路径、原图路径和是否选中。
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageId;
    private String thumbnailPath;
    private String sourcePath;
    private boolean isSelected;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
