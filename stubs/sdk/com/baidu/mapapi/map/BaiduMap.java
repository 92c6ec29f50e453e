// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map's controller. No map tiles are drawn here (there is no
// map server): the map keeps its centre, zoom, pins and info window, shows them as text on its MapView, and reports
// loading and status changes to the listeners on the main thread as the SDK does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12f);
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindow infoWindow;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean heatMapEnabled;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    MapStatus getStatus() {
        return status;
    }

    List<Overlay> getOverlays() {
        return overlays;
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** Moves the map, telling the status listener that a change started, happened and finished. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.status != null) {
            status = new MapStatus(update.status.target != null ? update.status.target : status.target, update.status.zoom);
        } else if (update.center != null) {
            status = new MapStatus(update.center, status.zoom);
        }
        mapView.refresh();
        final MapStatus current = status;
        final OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            MAIN.post(() -> {
                listener.onMapStatusChangeStart(current);
                listener.onMapStatusChange(current);
                listener.onMapStatusChangeFinish(current);
            });
        }
    }

    /** The map counts as loaded at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            MAIN.post(callback::onMapLoaded);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /** A tap on the (text) map counts as a tap at its centre. */
    void performMapClick() {
        if (mapClickListener != null && status.target != null) {
            mapClickListener.onMapClick(status.target);
        }
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        mapView.refresh();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        mapView.refresh();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public void setBaiduHeatMapEnabled(boolean enabled) {
        this.heatMapEnabled = enabled;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        mapView.refresh();
        return overlay;
    }
}
