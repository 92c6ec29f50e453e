/*
 * Stand-in for TakePhoto (com.jph.takephoto): one taken picture, its file and, when compressed,
 * the smaller copy's file.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {

    private String originalPath;
    private String compressPath;
    private boolean compressed;
    private boolean cropped;

    /**
     * The library's TImage also records where the picture came from; this stub keeps only paths
     * and flags.
     */
    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCropped() {
        return cropped;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }
}
