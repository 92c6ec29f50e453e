/*
 * Shows a community introduction as HTML inside a WebView, reading it from a parcelable in the
 * fragment arguments. The root view is inflated once and cached in a field. Each onCreateView
 * detaches the cached view from any old parent before returning it, and the WebView setup runs
 * only on the first call.
 */
package com.sellenex.lly;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.sellenex.bean.bean.VillageDetailsBean;
import com.sellenex.meilin.R;

public class DetailsFragment extends Fragment {
    private View view; //缓存页面
    private WebView protocolMeiLin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and loads the page; later calls reuse the same tree, so
        // arguments changed after that are not shown.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.webview, null);
            initView();
        }
        //缓存的rootview需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        Bundle bundle = getArguments();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private void initView() {
        protocolMeiLin = (WebView) view.findViewById(R.id.protocol_meiLin);
        WebSettings webSettings = protocolMeiLin.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        Bundle bundle = getArguments();
        // Whoever creates this fragment must store the introduction bean under the key
        // "synopsisFragment".
        VillageDetailsBean.ReturnDataBean.BaseIntroBean baseIntro=bundle.getParcelable("synopsisFragment");
        String community_introduction = baseIntro.getCommunity_introduction();
        // An empty introduction loads a fixed placeholder paragraph instead. A null base URL makes
        // the string render as in-memory HTML.
        if (!community_introduction.isEmpty()) {
            Log.v("TAG", community_introduction);
            protocolMeiLin.loadDataWithBaseURL(null, community_introduction, "text/html", "utf-8", null);
        } else {
            protocolMeiLin.loadDataWithBaseURL(null, "<p>暂无介绍</p>", "text/html", "utf-8", null);

        }

    }


}
