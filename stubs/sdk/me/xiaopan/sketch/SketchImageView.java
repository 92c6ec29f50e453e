/*
 * Stand-in for Sketch (me.xiaopan.sketch): an ImageView that loads a picture by address (through
 * Glide), reports start, success and failure to its DisplayListener, and can zoom (ImageZoomer).
 */
package me.xiaopan.sketch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.xutils.http.UrlRewriter;

import me.xiaopan.sketch.feature.zoom.ImageZoomer;
import me.xiaopan.sketch.request.DisplayListener;
import me.xiaopan.sketch.request.DisplayOptions;
import me.xiaopan.sketch.request.DownloadProgressListener;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

public class SketchImageView extends ImageView {

    private DisplayListener displayListener;
    private DownloadProgressListener progressListener;
    private DisplayOptions options;
    private boolean showDownloadProgress;
    private boolean supportLargeImage;
    private ImageZoomer zoomer;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayListener(DisplayListener listener) {
        displayListener = listener;
    }

    public void setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
    }

    public void setShowDownloadProgress(boolean show) {
        showDownloadProgress = show;
    }

    public void setOptions(DisplayOptions options) {
        this.options = options;
    }

    public void setSupportLargeImage(boolean support) {
        supportLargeImage = support;
    }

    public void setSupportZoom(boolean support) {
        if (support && zoomer == null) {
            zoomer = new ImageZoomer(this);
        } else if (!support && zoomer != null) {
            setOnTouchListener(null);
            setScaleType(ScaleType.FIT_CENTER);
            zoomer = null;
        }
    }

    public boolean isSupportZoom() {
        return zoomer != null;
    }

    public ImageZoomer getImageZoomer() {
        return zoomer;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomer != null) {
            zoomer.update();
        }
    }

    public void displayImage(final String uri) {
        if (displayListener != null) {
            displayListener.onStarted();
        }
        if (uri == null || uri.trim().length() == 0) {
            if (displayListener != null) {
                displayListener.onError(ErrorCause.URI_INVALID);
            }
            return;
        }
        Glide.with(getContext()).load(UrlRewriter.rewrite(uri)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (displayListener != null) {
                    displayListener.onError(ErrorCause.DOWNLOAD_FAIL);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (progressListener != null) {
                    progressListener.onUpdateDownloadProgress(1, 1);
                }
                if (options != null && options.getImageDisplayer() != null) {
                    options.getImageDisplayer().display(SketchImageView.this, resource);
                } else {
                    setImageDrawable(resource);
                }
                if (displayListener != null) {
                    ImageFrom from = dataSource == DataSource.MEMORY_CACHE ? ImageFrom.MEMORY_CACHE
                            : dataSource == DataSource.REMOTE ? ImageFrom.NETWORK
                            : dataSource == DataSource.LOCAL ? ImageFrom.LOCAL : ImageFrom.DISK_CACHE;
                    displayListener.onCompleted(from, null);
                }
                return true;
            }
        }).into(this);
    }
}
