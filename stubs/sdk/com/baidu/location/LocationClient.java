// Stand-in for the Baidu location SDK (com.baidu.location): the location client. Baidu's network location is not
// available here; start() asks Android's LocationManager for the last known position (GPS, then network) and, when
// there is one and the app may read it, hands it to the listeners on the main thread. With no known position yet, the
// first fix the device gets while the client is started is reported instead.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    /** Waits for the first fix when start() found no known position. */
    private final LocationListener firstFix = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            manager().removeUpdates(this);
            report(fix);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        started = true;
        final Location last = lastKnownLocation();
        if (last == null) {
            waitForFix();
            return;
        }
        report(last);
    }

    private void report(Location fix) {
        final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        MAIN.post(() -> {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
        LocationManager manager = manager();
        if (manager != null) {
            manager.removeUpdates(firstFix);
        }
    }

    public boolean isStarted() {
        return started;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void waitForFix() {
        LocationManager manager = manager();
        if (manager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                manager.requestLocationUpdates(provider, 0, 0, firstFix, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException ignored) {
                // No location permission, or no such provider on this device.
            }
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = manager();
        if (manager == null) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // No location permission, or no such provider on this device.
            }
        }
        return null;
    }
}
