/*
 * Shows a page in an in-app browser. onCreate takes a fixed title from "from", or lets the page's
 * own title follow the page. It keeps links inside the WebView, drives the progress bar and title
 * from the chrome client, then loads the url extra. onBackPressed walks the page history before
 * closing, and onDestroy releases the WebView.
 */
package com.sellenex.my.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.meilin.R;

/**
 * Shows a web page inside the app: extra "url" is loaded, extra "from" is the title ("wangzhi",
 * sent for plain links, shows the page's own title). Back goes back in the page history first.
 */
public class PlayVideoActivityTwo extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video_two_activity);
        final TextView title = findViewById(R.id.web_title);
        final ProgressBar progress = findViewById(R.id.web_progress);
        mWebView = findViewById(R.id.web_view);
        findViewById(R.id.web_back).setOnClickListener(v -> onBackPressed());

        final String from = getIntent().getStringExtra("from");
        // A missing or empty "from" also means the page's own title is shown.
        final boolean pageTitle = TextUtils.isEmpty(from) || "wangzhi".equals(from);
        if (!pageTitle) {
            title.setText(from);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient makes links load inside this WebView instead of opening another
        // app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides at 100 and shows again when a new load reports less.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitleText) {
                if (pageTitle) {
                    title.setText(pageTitleText);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        // Without a url nothing is loaded, and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the page's resources go with the screen.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
