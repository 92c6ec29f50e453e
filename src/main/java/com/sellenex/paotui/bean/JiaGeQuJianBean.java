/*
 * Holds the priced result of one errand and travels between screens as a Parcelable. The Parcel
 * constructor and writeToParcel move the six fields in the same fixed order, and CREATOR rebuilds
 * the object from a Parcel.
 */
package com.sellenex.paotui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Price worked out for one errand, handed to the price detail screens as the "jiageBean" extra:
 * total price, distance (m) or queueing time, goods price, and the night fee with its hours.
 */
public class JiaGeQuJianBean implements Parcelable {

    /**
     * Total price.
     */
    private double price;
    /**
     * Distance in metres, or the queueing time for a queue errand.
     */
    private double juli;
    /**
     * Price of the goods.
     */
    private double shangpinprice;
    /**
     * Night fee.
     */
    private double yejianprice;
    /**
     * Night hours of the fee.
     */
    private int start;
    private int end;

    /**
     * Builds an empty result: all fields zero until set.
     */
    public JiaGeQuJianBean() {
    }

    protected JiaGeQuJianBean(Parcel in) {
        // Reads in the exact order writeToParcel writes: four doubles, then two ints. Reordering
        // either side would put values in the wrong fields.
        price = in.readDouble();
        juli = in.readDouble();
        shangpinprice = in.readDouble();
        yejianprice = in.readDouble();
        start = in.readInt();
        end = in.readInt();
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getJuli() {
        return juli;
    }

    public void setJuli(double juli) {
        this.juli = juli;
    }

    public double getShangpinprice() {
        return shangpinprice;
    }

    public void setShangpinprice(double shangpinprice) {
        this.shangpinprice = shangpinprice;
    }

    public double getYejianprice() {
        return yejianprice;
    }

    public void setYejianprice(double yejianprice) {
        this.yejianprice = yejianprice;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeDouble(price);
        dest.writeDouble(juli);
        dest.writeDouble(shangpinprice);
        dest.writeDouble(yejianprice);
        dest.writeInt(start);
        dest.writeInt(end);
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this by the name CREATOR to rebuild the object from a Parcel, so it must stay
     * public, static and named this way.
     */
    public static final Creator<JiaGeQuJianBean> CREATOR = new Creator<JiaGeQuJianBean>() {
        @Override
        public JiaGeQuJianBean createFromParcel(Parcel in) {
            return new JiaGeQuJianBean(in);
        }

        @Override
        public JiaGeQuJianBean[] newArray(int size) {
            return new JiaGeQuJianBean[size];
        }
    };
}
