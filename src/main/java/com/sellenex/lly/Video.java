/*
 * Holds one video's file, cover image, length and cover size as strings and makes them Parcelable
 * so a video can be handed to another screen. writeToParcel writes video_file, video_img,
 * video_time, ico_width, ico_height, and the Parcel constructor must read them back in that same
 * order, since a Parcel carries no field names. Unlike VideoJsonBean it also carries the cover's
 * size.
 */
package com.sellenex.lly;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video attached to a post: the file, its cover image, its length and the cover size.
 */
public class Video implements Parcelable {

    private String video_file;
    private String video_img;
    private String video_time;
    /**
     * Both sizes are strings; laying out a cover from them needs parsing first.
     */
    private String ico_width;
    private String ico_height;

    public Video() {
    }

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getIco_width() {
        return ico_width;
    }

    public void setIco_width(String ico_width) {
        this.ico_width = ico_width;
    }

    public String getIco_height() {
        return ico_height;
    }

    public void setIco_height(String ico_height) {
        this.ico_height = ico_height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and read back as null by readString.
        dest.writeString(this.video_file);
        dest.writeString(this.video_img);
        dest.writeString(this.video_time);
        dest.writeString(this.ico_width);
        dest.writeString(this.ico_height);
    }

    protected Video(Parcel in) {
        this.video_file = in.readString();
        this.video_img = in.readString();
        this.video_time = in.readString();
        this.ico_width = in.readString();
        this.ico_height = in.readString();
    }

    /**
     * Found by the name CREATOR when a Video is taken out of a Parcel, so it has to stay public
     * static final.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
