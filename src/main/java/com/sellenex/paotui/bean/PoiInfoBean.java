package com.sellenex.paotui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * The place an errand starts or ends at: the map POI picked, the map centre it was picked
 * around, its row in the result list and the house detail (building / room) typed by the user.
 * Passed between the errand screens as the "PoiInfo" extra and posted on the EventBus when a
 * POI row is tapped.
 */
public class PoiInfoBean implements Parcelable {

    private PoiInfo poiInfo;
    private LatLng latLng;
    private int pos;
    private String home;

    public PoiInfoBean() {
    }

    protected PoiInfoBean(Parcel in) {
        poiInfo = in.readParcelable(PoiInfo.class.getClassLoader());
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        pos = in.readInt();
        home = in.readString();
    }

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(poiInfo, flags);
        dest.writeParcelable(latLng, flags);
        dest.writeInt(pos);
        dest.writeString(home);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiInfoBean> CREATOR = new Creator<PoiInfoBean>() {
        @Override
        public PoiInfoBean createFromParcel(Parcel in) {
            return new PoiInfoBean(in);
        }

        @Override
        public PoiInfoBean[] newArray(int size) {
            return new PoiInfoBean[size];
        }
    };
}
