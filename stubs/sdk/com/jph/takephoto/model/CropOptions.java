/*
 * Stand-in for TakePhoto (com.jph.takephoto): how a taken picture is cut: to an aspect ratio
 * (aspectX:aspectY) and/or to an output size in pixels.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {

    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private boolean withOwnCrop;
    private boolean backCamera;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public boolean isBackCamera() {
        return backCamera;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        /**
         * The flag is only stored; the library uses it to pick its own crop screen over the system
         * one, but this stub's crop never reads it.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        /** Asks the camera app to open on the back camera. */
        public Builder setBackCamera(boolean backCamera) {
            options.backCamera = backCamera;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
