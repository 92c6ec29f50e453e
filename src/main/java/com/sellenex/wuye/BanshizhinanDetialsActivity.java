/*
 * Shows the HTML body of one service guide in a WebView with JavaScript enabled, the zoom buttons
 * hidden and UTF-8 as the default text encoding. The guide comes from the "data" parcelable extra
 * set by BanshizhinanActivity. The back image only finishes the screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sellenex.bean.bean.BanshizhinanBean;
import com.sellenex.meilin.R;

public class BanshizhinanDetialsActivity extends Activity {

    private WebView protocolMeiLin;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banshizhinan_detials);
        protocolMeiLin = (WebView) findViewById(R.id.protocol_meiLin);
        WebSettings webSettings = protocolMeiLin.getSettings();
        webSettings.setJavaScriptEnabled(true); //启用js功能
        webSettings.setDisplayZoomControls(false); //禁用掉缩放按钮
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置编码格式
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This requires the extra and its article content to be non-null. If either is missing, a
        // NullPointerException is thrown before anything loads.
        BanshizhinanBean.ReturnDataBean.GuideListBean listBean = getIntent().getParcelableExtra("data");
        String article_content = listBean.getArticle_content();
        // Empty content loads a fixed placeholder paragraph instead of a blank page. Both branches
        // load the HTML with null base and history URLs.
        if (!article_content.isEmpty()){
            Log.v("TAG",article_content);
            protocolMeiLin.loadDataWithBaseURL(null, article_content, "text/html", "utf-8", null);
        }else {
            protocolMeiLin.loadDataWithBaseURL(null,"<p>暂无介绍</p>","text/html","utf-8",null);
        }
    }
}
