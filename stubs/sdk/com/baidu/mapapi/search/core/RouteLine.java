// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): a planned route: its steps and length in metres. It travels in
// Intent extras.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteLine<T extends RouteStep> implements Parcelable {
    private final List<T> steps = new ArrayList<>();
    private int distance;

    protected RouteLine(List<T> steps, int distance) {
        this.steps.addAll(steps);
        this.distance = distance;
    }

    protected RouteLine(Parcel in, Parcelable.Creator<T> stepCreator) {
        in.readTypedList(steps, stepCreator);
        distance = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(steps);
        dest.writeInt(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }
}
