/*
 * Carries a shared link's four strings as a Parcelable so it can travel in Intent extras or a
 * Bundle. A Parcel holds no field names, so writeToParcel and the Parcel constructor have to
 * handle the fields in the same order: title, content, images, url. A new field must be added at
 * the same spot in both, or every later field is read into the wrong slot. CREATOR is the static
 * hook Android uses to rebuild instances.
 */
package com.sellenex.lly;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link shared in a post (title, text, picture, address). Posts made from the app also carry
 * the chosen visibility in content.
 */
public class Share implements Parcelable {

    private String title;
    private String content;
    private String images;
    private String url;

    public Share() {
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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives it back as null, so unset fields
        // survive the trip.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.images);
        dest.writeString(this.url);
    }

    protected Share(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.images = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks this up by the exact name CREATOR, so it has to stay public static final.
     */
    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
