/*
 * Shows one community notice in a WebView and offers a bottom sheet of share and page actions for
 * it. The notice comes either as a serialized Notice extra or, when only an article id is passed,
 * from a network request whose JSON reply the Handler turns into a Notice before loading it.
 * initData normalises the notice URL into mVideourl, which the copy, browser and refresh actions
 * reuse later. Page-load callbacks from MyWebViewClient and MyWebChromeClient drive the progress
 * bar, and both popups dim the window to half opacity until their dismiss listeners restore it.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.bean.bean.Notice;
import com.sellenex.control.Futil;
import com.sellenex.lly.LlyReportActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.web.MyWebChromeClient;
import com.sellenex.my.setup.web.MyWebViewClient;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.SetTextSizeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明:小区通知 webview 展现
 */
public class NoticeDetailActivity extends Activity implements MyWebViewClient.WebViewCallback,
        MyWebChromeClient.ChromeCallback {
    private Context context;
    private WebView webView;
    /**
     * Normalised notice URL written by initData. Both paths that set mGuideListBean call initData
     * right after, so this is set whenever the share button can open the action sheet.
     */
    private String mVideourl;
    /**
     * Action sheet with share and page buttons, rebuilt by showPopupWindow on each tap of the
     * share icon.
     */
    private PopupWindow mPopupWindow;
    /**
     * Text-size sheet, created in showPopZiTi; the wancheng button inside it dismisses it.
     */
    private PopupWindow mPopupWindow1;
    private ProgressBar mProgressBar;
    private ImageView mShare;
    private ImageView back;
    /**
     * Notice being shown; null until the intent extra or the network reply supplies it.
     */
    private Notice mGuideListBean;

    private Dialog selectDialog;
    private boolean jiazaizhong = true;
    /**
     * Receives the notice_info reply that xutils requests with code -88. On state "1" it copies
     * the five fields of return_data into a new Notice and loads it; any other state is ignored,
     * and a missing key raises JSONException, which is only printed, so nothing is loaded.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -88) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String s = object.getString("state");
                    if (s.equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("return_data");
                        String article_id = jsonObject.getString("article_id");
                        String article_title = jsonObject.getString("article_title");
                        String hits = jsonObject.getString("hits");
                        String post_time = jsonObject.getString("post_time");
                        String url = jsonObject.getString("url");
                        mGuideListBean = new Notice();
                        mGuideListBean.setArticle_id(article_id);
                        mGuideListBean.setArticle_title(article_title);
                        mGuideListBean.setHits(hits);
                        mGuideListBean.setPost_time(post_time);
                        mGuideListBean.setUrl(url);
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity2);
        context = this;
        // The text-size sheet is inflated once and kept in mContentView, so each later showPopZiTi
        // shows the same view and keeps the slider position.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        mContentView = view;
        SetTextSizeView xuanze = (SetTextSizeView) view.findViewById(R.id.xuanze);
        View wancheng = view.findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mShare = (ImageView) findViewById(R.id.iv_img_more);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action sheet needs the notice title and URL, so taps are ignored until the
                // notice is known.
                if (mGuideListBean != null) {
                    showPopupWindow();
                }
            }
        });
        webView = (WebView) findViewById(R.id.protocol_meiLin);
        // Slider position 1 and TextSize.NORMAL are set together so the slider starts in step with
        // the page text size.
        xuanze.setDefaultPosition(1);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        xuanze.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int i) {
                // Maps the slider's four stops to WebView text sizes: 0 smaller, 1 normal, 2
                // larger, 3 largest; any other value leaves the size unchanged.
                switch (i) {
                    case 0:
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
            }
        });

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The client reports page start and finish back to this activity through pageStarted and
        // pageFinished.
        webView.setWebViewClient(new MyWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        //自适应屏幕
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms it out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        // Both settings are applied only on the API levels checked here; compatibility mode lets
        // an HTTPS page load some HTTP subresources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //加载进度条
        webView.setWebChromeClient(new MyWebChromeClient(this));

        // Must run after the WebView is configured, because getData can call initData and start
        // loading at once.
        getData();
    }

    //通知详情获取
    public void xutils(final String id) {
        // Requests the full notice for one article id. Member id and session key come from shared
        // preferences with an empty default, and the map is passed to Encrypt.setMap with fixed
        // api, module and action names before sending. The reply arrives on mHandler as what -88;
        // when offline, only a toast is shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("article_id", id);
            Encrypt.setMap(map, "ml_api", "article", "notice_info");
            map.toString();
            Futil.xutils("https://v4.service.example/", map, mHandler, -88);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void showPopZiTi(View contentView) {
        // A new PopupWindow is built on each call around the same reused view and shown from the
        // bottom of the content area.
        mPopupWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        // A background drawable is set because PopupWindow needs one on older platform versions
        // for outside touches and back presses to dismiss a focusable popup.
        BitmapDrawable dw = new BitmapDrawable();
        mPopupWindow1.setBackgroundDrawable(dw);
        //设置背景色
        backgroundAlpha(0.5f);
        //设置pop动画
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Returning false passes every touch on to the popup's normal handling.
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        mPopupWindow1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        mPopupWindow1.setOnDismissListener(new detailOnDismissListener());


    }

    private void getData() {
        Intent intent = getIntent();
        // A Notice extra takes precedence over an article_id extra; with neither, nothing is
        // loaded.
        mGuideListBean = (Notice) intent.getSerializableExtra("notice");
        String article_id = intent.getStringExtra("article_id");
        if (mGuideListBean != null) {
            initData();
        } else if (!TextUtils.isEmpty(article_id)) {
            xutils(article_id);
        }
    }

    private void initData() {

        mVideourl = mGuideListBean.getUrl();
        if (mVideourl.trim().matches("(?is)https?://.*")) {
            webView.loadUrl(mVideourl.trim());
        } else {
            mVideourl = "http://" + mVideourl;
            webView.loadUrl(mVideourl.trim());
        }
    }

    /**
     * Restores full window opacity when the text-size sheet closes, undoing the 0.5 dim from
     * showPopZiTi.
     */
    private class detailOnDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    }


    /**
     * Text-size sheet view inflated in onCreate; the ziti action shows it again.
     */
    private View mContentView;

    /**
     * Builds a fresh action sheet on each call, dims the window behind it and wires its buttons
     * through share.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        BitmapDrawable dw = new BitmapDrawable();
        mPopupWindow.setBackgroundDrawable(dw);
        //设置背景色
        backgroundAlpha(0.5f);
        //设置pop动画
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new poponDismissListener<Object>());

        // The notice title serves as both share title and description; an empty one becomes a
        // single space, and the thumbnail is a fixed image address.
        String theme = mGuideListBean.getArticle_title();
        String content = mGuideListBean.getArticle_title();
        String url = mGuideListBean.getUrl();
        if (TextUtils.isEmpty(theme)) theme = " ";
        if (TextUtils.isEmpty(content)) content = " ";
        String Pathphoto = "http://share.service.example/common/images/lefu-top1.png";
        share(theme, content, url, Pathphoto, contentView);

    }

    /**
     * Restores full window opacity when the action sheet closes, undoing the 0.5 dim from
     * showPopupWindow.
     */
    private class poponDismissListener<Object> implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    }

    //分享
    private void share(String share_title, String share_content, String share_url, String share_images, View contentView) {
        //可选分享参数为
        //share_title  分享标题
        //share_content  分享内容
        //share_url  分享链接 地址
        //share_images  分享图片地址

        TextView title01 = (TextView) contentView.findViewById(R.id.title01);
        title01.setText("网页内容来自");
        // All five share buttons get the same parameters; MyOnClickListener picks the platform
        // from the id of the clicked view.
        contentView.findViewById(R.id.wx).setOnClickListener(new MyOnClickListener(share_title, share_content, share_url, share_images));
        contentView.findViewById(R.id.qq).setOnClickListener(new MyOnClickListener(share_title, share_content, share_url, share_images));
        contentView.findViewById(R.id.wxq).setOnClickListener(new MyOnClickListener(share_title, share_content, share_url, share_images));
        contentView.findViewById(R.id.wb).setOnClickListener(new MyOnClickListener(share_title, share_content, share_url, share_images));
        contentView.findViewById(R.id.kj).setOnClickListener(new MyOnClickListener(share_title, share_content, share_url, share_images));
        //功能区
        contentView.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the notice URL to the clipboard. The check is a substring test, so any
                // URL containing "http" anywhere is copied as is; otherwise the scheme is
                // prepended and stored back, so later actions see the prefixed form.
                mPopupWindow.dismiss();
                String rep = "";
                if (mVideourl.contains("http")) {
                    rep = mVideourl.trim();
                } else {
                    mVideourl = "http://" + mVideourl;
                    rep = mVideourl.trim();
                }
                Futil.copy(rep, context);
            }
        });

        contentView.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stored URL in whichever app handles ACTION_VIEW for it, with the same
                // scheme rule as the copy action.
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = null;
                if (mVideourl.contains("http")) {
                    uri = Uri.parse(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    uri = Uri.parse(mVideourl.trim());
                }
                if (uri == null) return;
                intent.setData(uri);
                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Hands the notice id, title and URL to the report screen together with tag 100.
                context.startActivity(new Intent(context, LlyReportActivity.class).putExtra("id", mGuideListBean.getArticle_id())
                        .putExtra("tip_title", mGuideListBean.getArticle_title())
                        .putExtra("tip_url", mGuideListBean.getUrl())
                        .putExtra("tag", 100));
            }
        });

        contentView.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the stored notice URL, not the page currently shown, so after following
                // links inside the page this returns to the notice itself.
                mPopupWindow.dismiss();
                if (mVideourl.contains("http")) {
                    webView.loadUrl(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    webView.loadUrl(mVideourl.trim());
                }
            }
        });

        contentView.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action sheet closes first, then the text-size sheet opens over the window
                // dimmed again by showPopZiTi.
                mPopupWindow.dismiss();
                showPopZiTi(mContentView);
            }
        });

    }

    /**
     * Holds the share parameters for one button. On click it closes the sheet, builds a web card
     * with title, thumbnail and description, and hands it to the platform that matches the clicked
     * id.
     */
    private class MyOnClickListener implements View.OnClickListener {
        String share_title1;
        String share_content1;
        String share_url1;
        String share_images1;

        public MyOnClickListener(String share_title, String share_content, String share_url, String share_images) {
            share_title1 = share_title;
            share_content1 = share_content;
            share_url1 = share_url;
            share_images1 = share_images;

        }

        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
            UMWeb web = new UMWeb(share_url1);
            web.setTitle(share_title1);//标题
            web.setThumb(new UMImage(context, share_images1));  //缩略图
            web.setDescription(share_content1);//描述
            switch (v.getId()) {
                case R.id.wx: {
                    // For the wx button, text and the web card are each attached only when
                    // non-empty; the other four buttons always attach both.
                    ShareAction action = new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener);
                    if (!TextUtils.isEmpty(share_content1)) {
                        action.withText(share_content1);
                    }
                    if (!TextUtils.isEmpty(share_url1)) {
                        action.withMedia(web);
                    }
                    action.share();
                    break;
                }
                case R.id.qq:
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .withText(share_content1)
                            .withMedia(web)
                            .share();
                    break;
                case R.id.wxq:
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .withText(share_content1)
                            .withMedia(web)
                            .share();
                    break;
                case R.id.wb:
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener)
                            .withText(share_content1)
                            .withMedia(web)
                            .share();
                    break;
                case R.id.kj:
                    new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener)
                            .withText(share_content1)
                            .withMedia(web)
                            .share();
                    break;
            }

        }
    }

    /**
     * Shows a toast with the platform name on success, failure or cancel; the start event is
     * ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    //返回按钮
    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and only leaves the activity once there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 页面开始加载的时候
     *
     * @param view
     */
    @Override
    public void pageStarted(String view) {
        // Shows the bar at each page start; pageFinished hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 页面完成加载的时候
     *
     * @param url
     */
    @Override
    public void pageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Sets the alpha of the whole activity window; the popups pass 0.5 to dim it behind them and
     * their dismiss listeners pass 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 更新当前WebView加载页面的进度
     *
     * @param newProgress
     */
    @Override
    public void updateLoadingProgress(int newProgress) {
        // Progress reported by the chrome client fills the bar while it is visible between page
        // start and finish.
        mProgressBar.setProgress(newProgress);
    }
}
