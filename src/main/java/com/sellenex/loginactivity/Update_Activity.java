package com.sellenex.loginactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * Opens the page the home screen's notice popup points to ("跳转"): the page at the "url" extra, or a note that there is none.
 */
public class Update_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_web_page);
        ((TextView) findViewById(R.id.web_page_title)).setText("详情");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_page_view);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // Nothing to show: say so instead of a blank page.
            webView.setVisibility(View.GONE);
            findViewById(R.id.web_page_empty).setVisibility(View.VISIBLE);
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
