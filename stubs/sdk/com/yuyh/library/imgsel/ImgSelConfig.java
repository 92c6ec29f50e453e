/*
 * Stand-in for ImageSelector (com.yuyh.library.imgsel): how the picture picker looks and behaves
 * (single or multiple choice, how many, camera cell, title bar colours).
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.graphics.Color;

public class ImgSelConfig {

    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public int maxNum = 9;
    public boolean needCamera = true;
    public boolean needCrop = false;
    public int statusBarColor = -1;
    public int backResId = -1;
    public String title = "图片";
    public int titleColor = Color.WHITE;
    public int titleBgColor = Color.parseColor("#3F51B5");
    public int btnTextColor = Color.WHITE;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 500;
    public int outputY = 500;
    public ImageLoader loader;

    private ImgSelConfig() {
    }

    public static class Builder {
        private final ImgSelConfig config = new ImgSelConfig();

        public Builder(Context context, ImageLoader loader) {
            config.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = Math.max(1, maxNum);
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder backResId(int backResId) {
            config.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            config.btnTextColor = color;
            return this;
        }

        /**
         * The library uses these to crop a single picked picture when needCrop is set; this stub's
         * picker never reads them, so they change nothing.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
