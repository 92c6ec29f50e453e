/*
 * Shows one housekeeping service: its name becomes the title and its HTML intro is rendered in a
 * WebView, with a back button that closes the screen. The service comes from the parcelable "bean"
 * extra. onCreate must call initView and initData before showData, because showData needs both the
 * views and the data.
 */
package com.sellenex.wuye;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.HousekeepingBean;
import com.sellenex.meilin.R;

public class HousekeepingWebActivity extends Activity {
    private WebView webView;
    private ImageView back;
    private TextView titleText;
    private HousekeepingBean.ReturnDataBean.HomemakingBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_web);
        initView();
        addListener();
        initData();
        showData();
    }

    private void showData() {
        String service_intro = data.getService_intro();
        // An empty intro skips loading, so the WebView stays blank while the title is still set.
        if (!service_intro.isEmpty()) {
            // With a null base URL, the HTML is loaded as inline data, and relative links inside
            // it have nothing to resolve against.
            webView.loadDataWithBaseURL(null, service_intro, "text/html", "utf-8", null);
        }
        titleText.setText(data.getService_name());
    }

    private void initData() {
        Intent intent = getIntent();
        data = intent.getParcelableExtra("bean");
    }

    private void addListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        webView = (WebView) findViewById(R.id.webView);

        WebSettings seting = webView.getSettings();
        // SINGLE_COLUMN lays the content out to fit the view's width.
        seting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置让javascript工作
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置webview是否可以获得焦点，获得触屏的响应事件
        webView.requestFocus();
        // 关闭内置缩放控件
        webView.getSettings().setBuiltInZoomControls(false);
        // 设置滚动条样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }
}
