package com.sellenex.my.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.xutils.http.UrlRewriter;

/**
 * An ImageView that takes a picture's address: setImageURI with an http(s) Uri or String loads it
 * through Glide; a local Uri (file, content, resource) is shown as ImageView shows it.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && uri.getScheme() != null
                && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
            Glide.with(getContext()).load(UrlRewriter.rewrite(uri.toString())).into(this);
        } else if (uri == null || uri.toString().length() == 0) {
            Glide.with(getContext()).clear(this);
            setImageDrawable(null);
        } else {
            Glide.with(getContext()).clear(this);
            super.setImageURI(uri);
        }
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }
}
