/*
 * Shows a web page whose URL comes from a parcelable bean passed in the arguments. newInstance
 * stores the bean under BUNDLE_TITLE, onCreateView inflates the WebView once and reuses it, and
 * initView configures it, reads the bean back and loads its trimmed URL. Text scaling follows the
 * screen density, and if the bean is absent nothing is loaded.
 */
package com.sellenex.wuye;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellenex.bean.bean.PropertyBean;
import com.sellenex.meilin.R;

public class VpSimpleFragment extends Fragment {
    public static final String BUNDLE_TITLE = "title";
    private String mTitle = "DefaultValue";
    private View view;
    private WebView protocolMeiLin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once; later calls detach the cached view from its old parent before returning
        // it.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.webview, null);
            initView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        protocolMeiLin = view.findViewById(R.id.protocol_meiLin);
        WebSettings webSettings = protocolMeiLin.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Text zoom depends on density: 160 dpi gets 60%, 240 dpi gets 86% plus the smaller text
        // size, and 320 dpi gets 100%; any other density keeps the WebView defaults.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        // 按屏幕密度调整文字缩放
        DisplayMetrics DisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(DisplayMetrics);
        int mDensity = DisplayMetrics.densityDpi;
        if (mDensity == 160) {
            webSettings.setTextZoom(60);
        } else if (mDensity == 240) {
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
            webSettings.setTextZoom(86);
        } else if (mDensity == 320) {
            webSettings.setTextZoom(100);
        }
        // On API 21 and later, an https page never loads http resources.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Needs the arguments set through newInstance; the bean is read back under the same key.
        PropertyBean.ReturnDataBean returnDataBean = getArguments().getParcelable(BUNDLE_TITLE);
        if (returnDataBean != null) {
             String url = returnDataBean.getH5_url();
            protocolMeiLin.loadUrl(url.trim());
        }
    }

    /**
     * Packs the bean into the arguments bundle, so it is still available when the system recreates
     * the fragment.
     */
    public static VpSimpleFragment newInstance(PropertyBean.ReturnDataBean returnBody) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_TITLE, returnBody);
        VpSimpleFragment fragment = new VpSimpleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
