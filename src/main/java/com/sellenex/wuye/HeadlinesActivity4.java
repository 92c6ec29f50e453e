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
 * Implements both client callback interfaces so that the clients created in onCreate can report
 * page start, finish and progress back here.
 */
public class HeadlinesActivity4 extends BaseActivity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {

    private ImageView back;
    private WebView webView;
    private Context context;
    private ProgressBar mProgressBar;
    private boolean jiazaizhong = true;
    /**
     * Menu popup, rebuilt on every showPopupWindow call; every button handler in share() dismisses
     * it before acting.
     */
    private PopupWindow mPopupWindow;
    private Dialog selectDialog;
    private ImageView mShare;
    /**
     * Font-size panel, inflated once in onCreate and reused by every showPopZiTi call, so the
     * SetTextSizeView listener attached in onCreate stays in effect.
     */
    private View mContentView;
    /**
     * Created only in showPopZiTi; the "wancheng" button dismisses it, so that button is only
     * reached once the panel has been shown.
     */
    private PopupWindow mPopupWindow1;
    private HeadlinesBean.ReturnDataBean mGuideListBean;
    private String mVideourl;
    private TextView mTiTle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines4);
        context = this;
        mTiTle = findViewById(R.id.title);
        Intent intent = getIntent();
        // The caller must supply the bean under "data", because its title is read on the very next
        // line.
        mGuideListBean = intent.getParcelableExtra("data");
        mTiTle.setText(mGuideListBean.getArticle_title());
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mShare = (ImageView) findViewById(R.id.iv_img_more);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGuideListBean != null) {
                    showPopupWindow();
                }
            }
        });
        // Inflated without a parent because it becomes the content view of a PopupWindow later.
        mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        SetTextSizeView xuanze = mContentView.findViewById(R.id.xuanze);
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow1.dismiss();
            }
        });
        webView = findViewById(R.id.protocol_meiLin);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideourl = mGuideListBean.getArticle_url();
        // This activity is passed in as the WebViewCallback, whose pageStarted and pageFinished
        // below show and hide the progress bar.
        webView.setWebViewClient(new MyWebViewClient(this));
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes pages designed for desktop width zoom
        // out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= 19) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        // Starts at NORMAL, the same size as point 1 of the size selector.
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        xuanze.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int point) {
                // Points 0 to 3 run from smallest to largest text; any other value leaves the size
                // unchanged.
                switch (point) {
                    case 0:
                        //字体最小
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 1:
                        //字体正常
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        //字体大
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3:
                        //字体最大
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                    default:
                        break;
                }
            }
        });


        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, an https page may not load http resources.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebChromeClient(new MyWebChromeClient(this));
        if (mVideourl.trim().matches("(?is)https?://.*")) {
            webView.loadUrl(mVideourl.trim());
        } else {
            mVideourl = "http://" + mVideourl;
            webView.loadUrl(mVideourl.trim());
        }
    }

    /**
     * Builds a new popup around the shared font panel each time and shows it at the bottom of the
     * activity's content root.
     */
    private void showPopZiTi(View contentView) {
        mPopupWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        // A non-null background lets the focusable popup close on an outside touch or the Back
        // key.
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets every touch reach the popup normally.
                return false;
            }
        });
        mPopupWindow1.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page in the WebView history first and closes the screen only
        // when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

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
        // Called through ChromeCallback by the chrome client set in onCreate.
        mProgressBar.setProgress(progress);
    }

    /**
     * Shows a toast naming the platform for success, failure and cancel; onStart does nothing.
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

    /**
     * Wires every button of the menu view passed in. mPopupWindow must already be set, because
     * each handler dismisses it first.
     */
    private void share(String share_title, String share_content, String share_url, String share_images, View view) {
        TextView title = view.findViewById(R.id.title01);
        String[] split = share_url.split("//");
        if (split.length > 1) {
            String s = split[1];
            String[] split1 = s.split("/");
            for (int i = 0; i < split1.length; i++) {
                if (i == 0) {
                    title.setText("网页内容来自" + split1[0]);
                }
            }
        }
        //微信
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction1 = new ShareAction((Activity) context);
                shareAction1.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction1.setCallback(umShareListener);
                // The WeChat handler adds text, link and image only when each is non-empty; the
                // other platform handlers add text and image unconditionally.
                if (!TextUtils.isEmpty(share_content)) {
                    shareAction1.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)) {
                    shareAction1.withMedia(new UMWeb(share_url));
                }
                if (!TextUtils.isEmpty(share_images)) {
                    shareAction1.withMedia(new UMImage((Activity) context, share_images));
                }
                shareAction1.share();
            }
        });
        //qq
        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction1 = new ShareAction((Activity) context);
                shareAction1.setPlatform(SHARE_MEDIA.QQ);
                shareAction1.setCallback(umShareListener);
                shareAction1.withText(share_content);
                shareAction1.withMedia(new UMImage(context, share_images));
                shareAction1.share();
            }
        });
        //微信圈
        view.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction1 = new ShareAction((Activity) context);
                shareAction1.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareAction1.setCallback(umShareListener);
                shareAction1.withText(share_content);
                shareAction1.withMedia(new UMImage((Activity) context, share_images));
                shareAction1.share();
            }
        });
        //微博
        view.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction1 = new ShareAction((Activity) context);
                shareAction1.setPlatform(SHARE_MEDIA.SINA);
                shareAction1.setCallback(umShareListener);
                shareAction1.withText(share_content);
                shareAction1.withMedia(new UMImage((Activity) context, share_images));
                shareAction1.share();
            }
        });
        //qq空间
        view.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction1 = new ShareAction((Activity) context);
                shareAction1.setPlatform(SHARE_MEDIA.QZONE);//传入平台
                shareAction1.setCallback(umShareListener);
                shareAction1.withText(share_content);
                shareAction1.withMedia(new UMImage(context, share_images));
                shareAction1.share();
            }
        });
        //复制链接
        view.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (mVideourl.contains("http")) {
                    Futil.copy(mVideourl.trim(), context);
                } else {
                    mVideourl = "http://" + mVideourl;
                    Futil.copy(mVideourl.trim(), context);
                }

            }
        });
        //浏览器打开
        view.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = null;
                // Opens the URL with ACTION_VIEW in whatever app handles it, using the same prefix
                // rule as copy.
                if (mVideourl.contains("http")) {
                    content_url = Uri.parse(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    content_url = Uri.parse(mVideourl.trim());
                }
                if (content_url != null) {
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
        //举报
        view.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Sends the article id, title, URL and tag 100 to LlyReportActivity.
                context.startActivity(new Intent(context, LlyReportActivity.class)
                        .putExtra("id", mGuideListBean.getArticle_id())
                        .putExtra("tip_title", mGuideListBean.getArticle_title())
                        .putExtra("tip_url", mGuideListBean.getArticle_url())
                        .putExtra("tag",100));

            }
        });
        //刷新
        view.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Reloads the current article URL, not the page the user may have navigated to
                // inside the WebView.
                if (mVideourl.contains("http")) {
                    webView.loadUrl(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    webView.loadUrl(mVideourl.trim());
                }

            }
        });
        //字体
        view.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Dismissing the menu runs its listener and resets alpha to 1, and showPopZiTi
                // then dims it to 0.5 again for the font panel.
                showPopZiTi(mContentView);
            }
        });
    }

    /**
     * Inflates a fresh menu view on each call, shows it, and only then hands it to share() to wire
     * its buttons.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        String title = mGuideListBean.getArticle_title();
        // The share text is the article title as well; the bean has no separate content field in
        // use here.
        String content = mGuideListBean.getArticle_title();
        String share_url = mGuideListBean.getArticle_url();
        String cover_photo = mGuideListBean.getCover_photo();
        // Empty or null title and content become a single space; share_url and cover_photo are
        // passed on unchanged.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        if (TextUtils.isEmpty(content)) {
            content = " ";
        }
        share(title, content, share_url, cover_photo, contentView);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
