// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): one leg of a route: where it starts, where it ends, what to do.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Stores each leg's length but offers no getter for it, unlike the SDK's RouteStep, which has
 * getDistance().
 */
public abstract class RouteStep implements Parcelable {
    private LatLng entrance;
    private LatLng exit;
    private String instructions;
    private int distance;

    protected RouteStep(LatLng entrance, LatLng exit, String instructions, int distance) {
        this.entrance = entrance;
        this.exit = exit;
        this.instructions = instructions;
        this.distance = distance;
    }

    protected RouteStep(Parcel in) {
        entrance = in.readParcelable(LatLng.class.getClassLoader());
        exit = in.readParcelable(LatLng.class.getClassLoader());
        instructions = in.readString();
        distance = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(entrance, flags);
        dest.writeParcelable(exit, flags);
        dest.writeString(instructions);
        dest.writeInt(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RouteNode getEntrance() {
        return new RouteNode(entrance);
    }

    public RouteNode getExit() {
        return new RouteNode(exit);
    }

    public String getInstructions() {
        return instructions;
    }

}
