/*
 * Holds four string fields, a big and a small image value plus an icon width and height, and
 * carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the fields in one fixed order, and CREATOR rebuilds instances from that stream.
 */
package com.sellenex.lly;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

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

    String ico_width;
    String ico_height;

    public String getImages_big() {
        return images_big;
    }

    public void setImages_big(String images_big) {
        this.images_big = images_big;
    }

    public String getImages_small() {
        return images_small;
    }

    public void setImages_small(String images_small) {
        this.images_small = images_small;
    }

    String images_big;
    String images_small;

    @Override
    public String toString() {
        // Only the two image fields are printed; the icon sizes are left out.
        return "Image [images_big=" + images_big + ", images_small="
                + images_small + "]";
    }

    public Image() {
        super();
    }


    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this order (big, small, width, height) must match
        // the constructor below exactly, or the fields come back swapped.
        dest.writeString(this.images_big);
        dest.writeString(this.images_small);
        dest.writeString(this.ico_width);
        dest.writeString(this.ico_height);
    }

    protected Image(Parcel in) {
        this.images_big = in.readString();
        this.images_small = in.readString();
        this.ico_width = in.readString();
        this.ico_height = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Image objects; newArray only allocates
     * an empty typed array.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
