package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.sellenex.bean.HelpBean;
import com.sellenex.control.Futil;
import com.sellenex.lly.LlyReportActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.web.MyWebChromeClient;
import com.sellenex.my.setup.web.MyWebViewClient;
import com.sellenex.view.SetTextSizeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The activity passes itself to MyWebViewClient and MyWebChromeClient, so pageStarted,
 * pageFinished and updateLoadingProgress below are how page loading reaches the progress bar.
 */
public class HeadlinesActivity3 extends BaseActivity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {
    private WebView webView;
    private ImageView back;
    private Context context;
    /**
     * Source of the page URL, title, cover photo and article id used by loading, sharing and the
     * report screen.
     */
    private HelpBean mGuideListBean;
    private Dialog selectDialog;
    private String mVideourl;
    private ImageView mShare;
    private PopupWindow mPopupWindow;
    /**
     * Text-size popup; a new instance is created on every showPopZiTi call, and the "wancheng"
     * button dismisses whichever instance is current.
     */
    private PopupWindow mPopupWindow1;
    /**
     * Inflated once and reused by every text-size popup, so the slider keeps its last position
     * between openings.
     */
    private View mContentView;
    private ProgressBar mProgressBar;
    private boolean jiazaizhong = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines3);
        context = this;
        // The bean read here feeds both the initial page load and every field the share popup
        // uses.
        mGuideListBean = getIntent().getParcelableExtra("data");


        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mShare = (ImageView) findViewById(R.id.iv_img_more);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup reads the bean's title, URL and cover photo, so it is opened
                // only when a bean arrived.
                if (mGuideListBean != null) {
                    showPopupWindow();
                }

            }
        });


        webView = (WebView) findViewById(R.id.protocol_meiLin);


        mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        SetTextSizeView mDrawRelat = (SetTextSizeView) mContentView.findViewById(R.id.xuanze);


        // Dismissing fires the onDismiss listener installed in showPopZiTi, which puts the window
        // alpha back to 1.
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mVideourl = mGuideListBean.getArticle_url();

        webView.setWebViewClient(new MyWebViewClient(this));

        // Slider position 1 and NORMAL text size correspond in the switch below, so the control
        // and the page agree before the user drags.
        mDrawRelat.setDefaultPosition(1);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mDrawRelat.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int position) {
                // Positions 0 to 3 map to SMALLER, NORMAL, LARGER and LARGEST; any other value
                // leaves the current size in place.
                switch (position) {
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


        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);  //支持js
        mWebSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // With false, images referenced by the page are fetched from the network.
        mWebSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // An https page may not load http resources. The constant only exists from API 21.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebChromeClient(new MyWebChromeClient(this));

        if (mVideourl.trim().matches("(?is)https?://.*")) {
            webView.loadUrl(mVideourl.trim());
        } else {
            // Stored back so the popup handlers find "http" in the string and do not prefix it
            // again.
            mVideourl = "http://" + mVideourl;
            webView.loadUrl(mVideourl.trim());
        }


    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the view detached from its parent before destroy(); nulling the
        // field makes a repeated call skip this block.
        if (webView != null) {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Wraps the shared mContentView in a fresh popup sized full width by content height and shows
     * it at the bottom of the content area.
     */
    private void showPopZiTi(View view) {
        mPopupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        // A non-null background drawable lets the focusable popup be dismissed by a touch outside
        // it or by the back key.
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Returning false leaves every touch to the popup's normal handling.
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mPopupWindow1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        // The listener is set after showAtLocation, yet it still restores the 0.5 alpha applied
        // above whenever the popup closes.
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; only when no earlier page exists does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();//返回上一页面
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the bar when a load begins; pageFinished hides it again.
     */
    @Override
    public void pageStarted(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateLoadingProgress(int progress) {
        // Receives the value the chrome client reports and passes it straight to the bar.
        mProgressBar.setProgress(progress);
    }

    /**
     * Shared by every share button; each outcome shows a toast with the platform name and a status
     * message, and onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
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

    /**
     * Wires every button of the freshly inflated share popup; the parameters are final so the
     * click handlers can capture them.
     */
    private void share(final String title, final String share_content, final String share_url, final String share_images, View view) {

        TextView neirong = (TextView) view.findViewById(R.id.title01);

        String[] split = share_url.split("//");//以"//"为标志，转换成数组
        if (split.length > 1) {
            String[] split1 = split[1].split("/");
            if (split1.length > 0)
                neirong.setText("网页内容来自" + split1[0]);
        }


        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the popup first, which restores full window alpha before
                // the share sheet or next screen appears.
                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction.setCallback(umShareListener);
                // This button adds text, web link and image only when each is non-empty; the other
                // share buttons add text and cover image without checks.
                if (!TextUtils.isEmpty(share_content))
                    shareAction.withText(share_content);
                if (!TextUtils.isEmpty(share_url))
                    shareAction.withMedia(new UMWeb(share_url));
                if (!TextUtils.isEmpty(share_images))
                    shareAction.withMedia(new UMImage((Activity) context, share_images));
                shareAction.share();
            }
        });

        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                shareAction.setCallback(umShareListener);
                shareAction.withText(share_content);
                shareAction.withMedia(new UMImage(context, share_images));
                shareAction.share();
            }
        });

        view.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareAction.setCallback(umShareListener);//回调监听器
                shareAction.withText(share_content);
                UMImage image = new UMImage((Activity) context, share_images);
                shareAction.withMedia(image);
                shareAction.share();
            }
        });

        view.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                shareAction.setCallback(umShareListener);//回调监听器
                shareAction.withText(share_content);
                shareAction.withMedia(new UMImage((Activity) context, share_images));
                shareAction.share();
            }
        });

        view.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                shareAction.setCallback(umShareListener);//回调监听器
                shareAction.withText(share_content);
                shareAction.withMedia(new UMImage(context, share_images));
                shareAction.share();
            }
        });
        view.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                String url;
                if (mVideourl.contains("http")) {
                    url = mVideourl.trim();
                } else {
                    mVideourl = "http://" + mVideourl;
                    url = mVideourl.trim();

                }
                Futil.copy(url, context);
            }
        });
        view.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                // A VIEW intent with the page URI lets the system pick an app that can open the
                // link.
                intent.setAction("android.intent.action.VIEW");
                Uri uri = null;
                if (mVideourl.contains("http")) {
                    uri = Uri.parse(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    uri = Uri.parse(mVideourl.trim());
                }
                if (uri != null) {
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();


                // The report screen receives the article id, title and URL plus a tag of 100.
                context.startActivity(new Intent(context, LlyReportActivity.class)
                        .putExtra("id", mGuideListBean.getArticle_id()).putExtra("tip_title", mGuideListBean.getArticle_title()).putExtra("tip_url", mGuideListBean.getArticle_url())
                        .putExtra("tag", 100));
            }
        });

        view.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                if (mVideourl.contains("http")) {
                    webView.loadUrl(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    webView.loadUrl(mVideourl.trim());
                }


            }
        });


        view.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Closes the share popup and opens the text-size popup around the view inflated
                // once in onCreate.
                showPopZiTi(mContentView);
            }
        });
    }

    private void showPopupWindow() {
        // A new layout is inflated on every call, so share() attaches listeners to fresh buttons
        // each time.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);

        mPopupWindow =
                new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Both the share title and the shared text come from the article title; a null or empty
        // title becomes a single space, while the URL and cover photo pass unchanged.
        String title = mGuideListBean.getArticle_title();
        String xianshi_content = mGuideListBean.getArticle_title();
        String content_url = mGuideListBean.getArticle_url();
        String photo_url = mGuideListBean.getCover_photo();
        share(TextUtils.isEmpty(title) ? " " : title, TextUtils.isEmpty(xianshi_content) ? " " : xianshi_content, content_url, photo_url, view);
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha is applied to the whole activity window, dimming everything behind a popup at
        // 0.5 and undimming at 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }

}
