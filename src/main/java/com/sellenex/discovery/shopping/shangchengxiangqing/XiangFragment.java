package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;
import com.sellenex.my.setup.web.MyWebChromeClient;
import com.sellenex.my.setup.web.MyWebViewClient;

public class XiangFragment extends Fragment  implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback{


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiang,container,false);

        // getArguments() returns null for a fragment created without a Bundle, so whoever creates
        // it must supply one holding "url".
        String url = getArguments().getString("url");

        WebView web_view = view.findViewById(R.id.web_view);
        web_view.setWebViewClient(new MyWebViewClient(this));
        WebSettings settings= web_view.getSettings();
        settings.setJavaScriptEnabled(true);//支持与JS交互
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);//启用内置缩放装置
        settings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web_view.setWebChromeClient(new MyWebChromeClient(this));
        if (url.contains("http")) {
            web_view.loadUrl(url.trim());
        } else {
            web_view.loadUrl(("http://" + url).trim());
        }
        return view;
    }

    /**
     * Empty: loading progress is received here but not displayed.
     */
    @Override
    public void updateLoadingProgress(int newProgress) {

    }

    @Override
    public void pageStarted(String url) {

    }

    @Override
    public void pageFinished(String url) {

    }
}
