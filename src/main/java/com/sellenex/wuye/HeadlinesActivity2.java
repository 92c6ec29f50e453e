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

import com.sellenex.bean.bean.HeadlinesBean;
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
 * Implements both client callback interfaces so that the MyWebViewClient and MyWebChromeClient
 * created in onCreate can report page start, page finish and load progress back here.
 */
public class HeadlinesActivity2 extends BaseActivity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {

    private WebView webView;

    private boolean jiazaizhong = true;
    private ImageView mShare;
    private HeadlinesBean.ReturnDataBean mGuideListBean;
    private PopupWindow mPopupWindow;
    private String mVideourl;

    private ProgressBar mProgressBar;
    private Dialog selectDialog;
    private ImageView back;
    private Context context;
    /**
     * A single listener shared by every share target; each outcome shows a toast with the platform
     * name in front, and onStart does nothing.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines2);
        context = this;
        // May be null; the share click below checks it before opening the popup.
        mGuideListBean = getIntent().getParcelableExtra("data");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mShare = findViewById(R.id.iv_img_more);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGuideListBean != null) {
                    showPopupWindow();
                }
            }
        });

        //找到对应的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        // The font-size layout is inflated only once and kept, so its point listener and its done
        // button, both set here, stay attached each time showPopZiTi wraps this same view in a new
        // PopupWindow.
        mContentView = contentView;
        SetTextSizeView setTextSizeView = contentView.findViewById(R.id.xuanze);
        contentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the most recently built font popup; that popup's dismiss listener
                // brings the window alpha back to 1.
                mPopupWindow1.dismiss();
            }
        });

        webView = (WebView) findViewById(R.id.protocol_meiLin);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mVideourl = mGuideListBean.getArticle_url();
        webView.setWebViewClient(new MyWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        //允许js代码
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        // Maps slider points 0 to 3 onto the four WebView text sizes, from SMALLER up to LARGEST;
        // any other point leaves the size unchanged.
        setTextSizeView.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int point) {
                switch (point) {
                    case 0:
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3: //NORMAL（100%） SMALLER（75%） LARGER（150%）  LARGEST（200%）
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
            }
        });
        // The page always opens at NORMAL size, whatever the slider showed before.
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, a page loaded over https will not load http sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new MyWebChromeClient(this));
        if (mVideourl.trim().matches("(?is)https?://.*")) {
            webView.loadUrl(mVideourl.trim());
        } else {
            mVideourl = "http://" + mVideourl;
            webView.loadUrl(mVideourl.trim());
        }
    }


    private View mContentView;
    private PopupWindow mPopupWindow1;

    /**
     * Builds a new bottom popup around the shared font view each time it is called and dims the
     * window while the popup is open.
     */
    private void showPopZiTi(View view) {
        mPopupWindow1 = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        // A non-null background drawable lets the focusable popup close when the user touches
        // outside it or presses back.
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Returning false leaves every touch to the popup's normal handling.
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                return false;
            }
        });
        // Anchors the popup to the bottom edge of the activity's content view.
        mPopupWindow1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss () {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Back first walks the WebView's own history, and only closes the activity when no earlier
     * page is left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by MyWebViewClient when a page starts loading; the bar stays visible until
     * pageFinished.
     */
    @Override
    public void pageStarted(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Gets the chrome client's progress value and shows it on the bar.
     */
    @Override
    public void updateLoadingProgress(int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    /**
     * Binds every button in the freshly inflated share popup, using the passed article details;
     * each handler dismisses mPopupWindow before it acts.
     */
    private void share(String title, final String share_content, final String share_url, final String share_images, View contentView) {

        TextView textView = contentView.findViewById(R.id.title01);

        String[] split = share_url.split("//");

        if (split.length > 1) {
            String[] split1 = split[1].split("/");
            if (split1.length > 0) {
                textView.setText("网页内容来自" + split1[0]);
            }
        }
        //微信
        contentView.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction.setCallback(umShareListener);
                // The WeChat target only attaches the text, the web link and the image when each
                // one is non-empty.
                if (!TextUtils.isEmpty(share_content)) {
                    shareAction.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)) {
                    shareAction.withMedia(new UMWeb(share_url));
                }
                if (!TextUtils.isEmpty(share_images)) {
                    shareAction.withMedia(new UMImage((Activity) context, share_images));
                }
                shareAction.share();
            }
        });
        //QQ
        contentView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // The QQ, Moments, Weibo and QZone targets attach the text and the image without
                // checking them, and send no web link.
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        //微信朋友圈
        contentView.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();
            }
        });
        //微博
        contentView.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();
            }
        });
        //qq空间
        contentView.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        //复制
        contentView.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                String url;
                // A looser test than the one in onCreate: any occurrence of "http" in the URL
                // counts as having a scheme. The prefixed URL is saved back, so later clicks don't
                // add it again.
                if (mVideourl.contains("http")) {
                    url = mVideourl.trim();
                } else {
                    mVideourl = "http://" + mVideourl;
                    url = mVideourl.trim();
                }
                // Copies the normalized article URL through Futil.
                Futil.copy(url, context);
            }
        });
        //浏览器
        contentView.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri data;
                // The same normalization as the copy button, then the URL goes to an ACTION_VIEW
                // intent so another app, such as a browser, opens it.
                if (mVideourl.contains("http")) {
                    data = Uri.parse(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    data = Uri.parse(mVideourl.trim());
                }
                if (data != null) {
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
        //举报
        contentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Opens the report screen with the article id, title and raw URL, plus the tag
                // value 100.
                context.startActivity(new Intent(context, LlyReportActivity.class)
                        .putExtra("id", mGuideListBean.getArticle_id())
                        .putExtra("tip_title", mGuideListBean.getArticle_title())
                        .putExtra("tip_url", mGuideListBean.getArticle_url())
                        .putExtra("tag", 100));
            }
        });
        //刷新
        contentView.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Reloads the article URL, not the page the WebView is on now, so any in-page
                // navigation is dropped.
                if (mVideourl.contains("http")) {
                    webView.loadUrl(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    webView.loadUrl(mVideourl.trim());
                }
            }
        });
        //字体
        contentView.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Reuses the font view inflated in onCreate rather than inflating a new one.
                showPopZiTi(mContentView);
            }
        });
    }

    /**
     * Inflates a new share layout on every open and replaces mPopupWindow, so share() binds its
     * listeners again each time and dismiss() in the handlers acts on the popup shown now.
     */
    private void showPopupWindow() {
        //找到对应的布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss () {
                backgroundAlpha(1f);
            }
        });
        // Content and title both come from the article title; share() gets a single space instead
        // of an empty or null one.
        String cover_photo = mGuideListBean.getCover_photo();
        String content = mGuideListBean.getArticle_title();
        String title = mGuideListBean.getArticle_title();
        String article_url = mGuideListBean.getArticle_url();

        share(TextUtils.isEmpty(title) ? " " : title, TextUtils.isEmpty(content) ? " " : content, article_url, cover_photo, contentView);
    }


    /**
     * Sets the alpha of the whole activity window, from 0.0 to 1.0: the popups use 0.5 to dim the
     * page behind them and 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
