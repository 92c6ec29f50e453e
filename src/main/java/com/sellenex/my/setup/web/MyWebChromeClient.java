package com.sellenex.my.setup.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes a WebView's loading progress (0-100) to the screen, which shows it in its progress bar.
 */
public class MyWebChromeClient extends WebChromeClient {

    /** The screen hosting the WebView. */
    public interface ChromeCallback {
        void pageStarted(String url);

        void pageFinished(String url);

        void updateLoadingProgress(int progress);
    }

    private final ChromeCallback mCallback;

    public MyWebChromeClient(ChromeCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mCallback != null) {
            mCallback.updateLoadingProgress(newProgress);
        }
    }
}
