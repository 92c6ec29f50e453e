package com.sellenex.my.setup.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web pages inside the app's WebView and tells the screen when a page starts and finishes
 * loading. Links of other schemes (tel:, mailto:, app links) are handed to the system.
 */
public class MyWebViewClient extends WebViewClient {

    /** The screen hosting the WebView. */
    public interface WebViewCallback {
        void pageStarted(String url);

        void pageFinished(String url);

        void updateLoadingProgress(int progress);
    }

    private final WebViewCallback mCallback;

    public MyWebViewClient(WebViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app for that link; stay on the page.
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mCallback != null) {
            mCallback.pageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mCallback != null) {
            mCallback.pageFinished(url);
        }
    }
}
