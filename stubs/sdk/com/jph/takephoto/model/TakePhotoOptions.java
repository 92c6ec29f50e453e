/*
 * Stand-in for TakePhoto (com.jph.takephoto): whether a taken picture is turned upright by its
 * EXIF orientation.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

public class TakePhotoOptions implements Serializable {

    private boolean correctImage;

    private TakePhotoOptions() {
    }

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
