// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): geocoding. There is no address database here: a geocode
// (address to position) finds nothing; a reverse geocode answers with the one place it can name, the position itself
// ("地图选点" at its coordinates, city unknown). Answers reach the listener on the main thread after the next frame has
// been drawn, as a search over the network would: the screens asking in onCreate have laid out their lists by then.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

public class GeoCoder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        result.address = option.address;
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            afterNextFrame(() -> {
                if (!destroyed) {
                    target.onGetGeoCodeResult(result);
                }
            });
        }
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            String coordinates = String.format(Locale.US, "%.6f, %.6f",
                    option.location.latitude, option.location.longitude);
            PoiInfo poi = new PoiInfo();
            poi.name = "地图选点";
            poi.address = coordinates;
            poi.city = "";
            poi.location = option.location;
            result.poiList = new ArrayList<>();
            result.poiList.add(poi);
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = "";
            result.address = coordinates;
        }
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            afterNextFrame(() -> {
                if (!destroyed) {
                    target.onGetReverseGeoCodeResult(result);
                }
            });
        }
        return true;
    }

    private static void afterNextFrame(Runnable answer) {
        MAIN.post(() -> Choreographer.getInstance().postFrameCallback(frameTimeNanos -> MAIN.post(answer)));
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
