/*
 * Stand-in for TakePhoto (com.jph.takephoto): the outcome of one take, holding its picture.
 */
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private final ArrayList<TImage> images = new ArrayList<TImage>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        if (image != null) {
            result.images.add(image);
        }
        return result;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
