package com.sellenex.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import org.xutils.http.UrlRewriter;

/**
 * Loads network pictures into ImageViews through Glide: cached, round-cornered, circular, cropped,
 * or uncached (a picture that was just replaced under the same URL). Network addresses go through
 * UrlRewriter, so with the api.base setting pictures come from the local backend.
 */
public class LoadPicture {

    private LoadPicture() {
    }

    /** Glide refuses to start for an Activity that is already destroyed. */
    private static RequestManager with(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(context);
    }

    private static void load(RequestManager manager, String url, ImageView view, RequestOptions options) {
        if (manager == null || view == null) {
            return;
        }
        manager.load(UrlRewriter.rewrite(url)).apply(options).into(view);
    }

    /** Cached load, disk cache of every size. */
    public static void GlideCache(Context context, String url, ImageView view) {
        load(with(context), url, view, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /** Cached load with round corners (avatars in comment lists). */
    public static void GlideCacheRound(Context context, String url, ImageView view) {
        load(with(context), url, view, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(10)));
    }

    /** Cached load cut to a circle. */
    public static void GlideCacheCircle(Context context, String url, ImageView view) {
        load(with(context), url, view, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop());
    }

    /** Cached load filling the view, cropped at the centre. */
    public static void GlideCacheCrop(Context context, String url, ImageView view) {
        load(with(context), url, view, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop());
    }

    /** Cached load tied to a fragment's life. */
    public static void GlideCacheF(Fragment fragment, String url, ImageView view) {
        if (fragment == null || fragment.getActivity() == null || view == null) {
            return;
        }
        Glide.with(fragment).load(UrlRewriter.rewrite(url)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(view);
    }

    /** Cached load, centre-cropped, with corners of the given radius in px. */
    public static void GlideCacheRoundCut(Context context, String url, ImageView view, int radius) {
        load(with(context), url, view, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))));
    }

    /** Load that skips both caches, so a new picture at the same address or path shows. */
    public static void GlideNoCache(Context context, String url, ImageView view) {
        load(with(context), url, view, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true));
    }
}
