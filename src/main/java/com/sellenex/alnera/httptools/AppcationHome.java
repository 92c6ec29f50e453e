/*
 * Runs once per process when the application starts. It stores itself in a static field and in
 * AppcationUtils, and gives DownFileDao the application context. It then makes both image
 * libraries pass image addresses through UrlRewriter, and creates and starts the location client
 * before initialising the call and messaging helpers. Each location result is saved to shared
 * preferences and broadcast under ACTION_LOCATION. The activities list and the home-screen field
 * are plain in-memory state: screens fill them through addActivity and addFragmentActivity, and
 * exitActivity drains them from the front.
 */
package com.sellenex.alnera.httptools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.jalrito.net.download.DownFileDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yunchart.utils.JUFENGUtils;
import com.sellenex.yunchart.utils.SealAppContext;

import org.xutils.http.UrlRewriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application: makes itself available through AppcationUtils, sets up the image loaders,
 * sets up and starts the location client, and keeps the stack of open detail screens.
 */
public class AppcationHome extends Application {

    /** Action of the broadcast sent with each position fix (extras "lat" and "lng"). */
    public static final String ACTION_LOCATION = "com.sellenex.application.AppcationHome";

    /**
     * Assigned in onCreate; until then getContext returns null.
     */
    private static AppcationHome instance;

    /** Location client shared by the screens that show or send the position. */
    public LocationClient client;

    /**
     * Kept in insertion order without duplicates; exitActivity takes from index 0, so the first
     * screen added is the first closed.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Activity fragmentActivity;

    public static Context getContext() {
        // Callers that run before onCreate get null and must handle it.
        return instance == null ? null : instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the remaining steps, so getContext already answers while they run.
        instance = this;
        AppcationUtils.getInstance().setAppcationHome(this);
        DownFileDao.mContext = getApplicationContext();
        initImageLoader();
        initLocation();
        // The call SDK helper must know the context before HomeActivity.onResume logs in to it.
        JUFENGUtils.getInstance().init(this);
        // The IM stand-in's listeners (door-call signals, connection state).
        SealAppContext.init(this);
    }

    private void initImageLoader() {
        // The guard keeps an existing Universal Image Loader configuration instead of initialising
        // a second time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .imageDownloader(new RewritingImageDownloader(this))
                    .build();
            ImageLoader.getInstance().init(config);
        }
        // replace swaps every registered GlideUrl-to-stream loader for the rewriting one, so all
        // of Glide's loads of GlideUrl models go through UrlRewriter.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new RewritingGlideUrlFactory());
    }

    private void initLocation() {
        client = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // GPS is allowed, coordinates come as bd09ll, a scan span of 0 asks for a single fix after
        // start rather than periodic ones, and address details are requested.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location yields empty strings. The broadcast still goes out with empty
                // extras, while the saved lat1 and lng1 keep the previous fix.
                String lat = location == null ? "" : String.valueOf(location.getLatitude());
                String lng = location == null ? "" : String.valueOf(location.getLongitude());
                if (location != null) {
                    SharedPreUtils.putString("lat1", lat, AppcationHome.this);
                    SharedPreUtils.putString("lng1", lng, AppcationHome.this);
                }
                Intent intent = new Intent(ACTION_LOCATION);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                // Receivers registered for ACTION_LOCATION get both values as strings, e.g. "31.2"
                // and "121.5".
                sendBroadcast(intent);
            }
        });
        // The start is the last step, after options and listener are in place; results arrive in
        // the listener above.
        client.start();
    }

    /** The open detail screens, oldest first. */
    public List<Activity> openDetailActivities() {
        // Returns the live list itself, so callers' changes affect this stack directly.
        return activities;
    }

    public void addActivity(Activity activity) {
        // Null and already-present activities are ignored, so each screen appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Closes the oldest open detail screen. */
    public void exitActivity() {
        if (!activities.isEmpty()) {
            // Only the oldest entry is removed; if it is already finishing, it is dropped without
            // a second finish call.
            Activity oldest = activities.remove(0);
            if (!oldest.isFinishing()) {
                oldest.finish();
            }
        }
    }

    /** Remembers the home screen. */
    public void addFragmentActivity(Activity activity) {
        // Only one home screen is remembered, and a later call replaces it.
        fragmentActivity = activity;
    }

    public Activity getFragmentActivity() {
        return fragmentActivity;
    }

    /** Image downloads of Universal Image Loader go to the api.base host when it is set. */
    static class RewritingImageDownloader extends BaseImageDownloader {
        RewritingImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            // Only the address is rewritten; the extra object goes to the base downloader
            // unchanged.
            return super.getStreamFromNetwork(UrlRewriter.rewrite(imageUri), extra);
        }
    }

    /** Glide's network loads go to the api.base host when it is set. */
    static class RewritingGlideUrlFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // One stock HTTP loader per built loader does the actual fetching.
            final HttpGlideUrlLoader delegate = new HttpGlideUrlLoader();
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                    // If rewriting returns the same string, the original model is reused with its
                    // headers. Otherwise a new GlideUrl carries the rewritten address and the
                    // original headers.
                    String url = model.toStringUrl();
                    String rewritten = UrlRewriter.rewrite(url);
                    final Map<String, String> headers = model.getHeaders();
                    GlideUrl target = rewritten.equals(url) ? model : new GlideUrl(rewritten, new Headers() {
                        @Override
                        public Map<String, String> getHeaders() {
                            return headers;
                        }
                    });
                    return delegate.buildLoadData(target, width, height, options);
                }

                @Override
                public boolean handles(GlideUrl model) {
                    // Claims every GlideUrl, so no model falls through to another loader.
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }
}
