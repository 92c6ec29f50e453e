/*
 * Shows a news article in a WebView, built from the HeadlinesBean entry passed in the starting
 * intent, and offers a bottom sheet of actions for it. The activity is the callback for its own
 * web and chrome clients, which move the progress bar while pages load. The more button calls
 * showPopupWindow, which passes the article's title, URL and cover image to share(); share() wires
 * the sheet's buttons for social sharing through Umeng ShareAction, copying the link, opening it
 * in a browser, reporting, reloading and font size. The font-size button opens a second sheet
 * whose slider maps positions 0 to 3 onto WebView text sizes. Both sheets dim the window while
 * shown, and the handlers read the article URL kept in mVideourl.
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

public class HeadlinesActivity extends BaseActivity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback{
	/**
	 * Holds the activity itself, set in onCreate, so the anonymous listeners and umShareListener
	 * can show toasts, start activities and cast it to Activity for ShareAction.
	 */
	private Context context;
	private WebView webView;
	private ImageView back;
	private Dialog selectDialog;
	private HeadlinesBean.ReturnDataBean mGuideListBean;
	private ProgressBar mProgressBar;
	private ImageView mShare;
	private PopupWindow mPopupWindow1;
	private PopupWindow mPopupWindow;
	private String mVideourl;
	/**
	 * Font-size panel, inflated once here and reused by every showPopZiTi call, so the slider
	 * keeps its last position between openings.
	 */
	private View mContentView;
	private int mDefout;

	private boolean jiazaizhong = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headlines);
		context = this;
		// The panel is inflated now because its slider drives the WebView settings, even though it
		// is shown only later.
		mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
		SetTextSizeView mSetTextSizeView = (SetTextSizeView) mContentView.findViewById(R.id.xuanze);
		mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mPopupWindow1 is created in showPopZiTi before this panel is ever on screen, so
				// the field is set when this button can be tapped.
				mPopupWindow1.dismiss();
			}
		});
		// The article arrives as the parcelable "data" extra; its URL drives the page load, and
		// its fields feed the share and report actions.
		mGuideListBean = getIntent().getParcelableExtra("data");
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mShare = (ImageView) findViewById(R.id.iv_img_more);
		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action sheet opens only when an article was passed in.
				if(mGuideListBean != null) {
					showPopupWindow();
				}
			}
		});
		webView = (WebView)findViewById(R.id.protocol_meiLin);
		// Slider position 1 matches the NORMAL size set on the next line, so the control and the
		// page start out in agreement.
		mSetTextSizeView.setDefaultPosition(1);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

		mSetTextSizeView.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
			@Override
			public void onPointResult(int Prog) {
				// Positions 0 to 3 run from SMALLER to LARGEST; any other value leaves the current
				// size unchanged.
				switch (Prog){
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
		mVideourl = mGuideListBean.getArticle_url();
		webView.setWebViewClient(new MyWebViewClient(this));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBlockNetworkImage(false);
		// Sets the minimum font sizes to 1 so the smaller text-size choices can still take effect.
		settings.setMinimumFontSize(1);
		settings.setMinimumLogicalFontSize(1);
		if ( Build.VERSION.SDK_INT >= 19) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}
		settings.setLoadsImagesAutomatically(true);
		if (Build.VERSION.SDK_INT >= 21) {
			// An https article page may not load http images or scripts.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		//设置WebChromeClient类
		webView.setWebChromeClient(new MyWebChromeClient(this));

		if (mVideourl.trim().matches("(?is)https?://.*")) {
            webView.loadUrl(mVideourl.trim());
        } else {
            mVideourl = "http://" + mVideourl;
            webView.loadUrl(mVideourl.trim());
        }



	}

	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's own history and closes the activity only when no
		// earlier page remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else{
			super.onBackPressed();
		}
	}

	/**
	 * Called through the WebViewCallback interface that this activity hands to MyWebViewClient;
	 * the bar stays visible until pageFinished hides it.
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
		mProgressBar.setProgress(progress);

	}


	/**
	 * 分享
	 */
	private void share(String share_title, final String share_content, final String share_url, final String share_images, View contentView) {
		TextView textView = (TextView) contentView.findViewById(R.id.title01);
		String[] split = share_url.split("//");
		if (split.length>1) {
			String[] split1 = split[1].split("/");
			if (split1.length>0){
				textView.setText("网页内容来自"+ split1[0]);
			}
		}

        // 微信分享
		contentView.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each handler dismisses the sheet first, so its dismiss listener restores full
				// window brightness before the next screen or dialog appears.
				mPopupWindow.dismiss();
				ShareAction action = new ShareAction((Activity) context);
				action.setPlatform(SHARE_MEDIA.WEIXIN);
				action.setCallback(umShareListener);
				// Unlike the other platforms, the WeChat action adds the text, the web link and
				// the image only when each is non-empty, and it attaches both the link and the
				// image as media.
				if (!TextUtils.isEmpty(share_content)) {
					action.withText(share_content);
				}
				if (!TextUtils.isEmpty(share_url)) {
					action.withMedia(new UMWeb(share_url));
				}
				if (!TextUtils.isEmpty(share_images)) {
					action.withMedia(new UMImage((Activity) context, share_images));
				}
				action.share();
			}
		});
		//QQ分享
		contentView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
						.setCallback(umShareListener).withText(share_content)
						.withMedia(new UMImage(context, share_images)).share();
			}
		});
        //朋友圈分享
		contentView.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener).withText(share_content)
						.withMedia(new UMImage((Activity) context, share_images)).share();
			}
		});
		//微博分享
		contentView.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
						.setCallback(umShareListener).withText(share_content)
						.withMedia(new UMImage((Activity) context, share_images)).share();
			}
		});
		//空间分享
		contentView.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(umShareListener).withText(share_content)
						.withMedia(new UMImage(context, share_images)).share();
			}
		});



		// 复制
		contentView.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				String vedioUrl ;
				// Once onCreate has run, mVideourl already contains "http", so the first branch is
				// the one taken; the else branch would also store the prefix back into the field.
				if (mVideourl.contains("http")) {
					vedioUrl = mVideourl.trim();
				} else {
					mVideourl = "http://" + mVideourl;
					vedioUrl = mVideourl.trim();
				}
				// The trimmed URL goes to Futil.copy together with the context.
				Futil.copy(vedioUrl,context);
			}
		});
		// 浏览器 打开
		contentView.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_uri_browsers = null;
				// Uses the same contains("http") test and the same prefixing as the copy handler,
				// then hands the URI to an ACTION_VIEW intent so that another app opens it.
				if (mVideourl.contains("http")) {
					content_uri_browsers = Uri.parse(mVideourl.trim());
				} else {
					mVideourl = "http://" + mVideourl;
					content_uri_browsers = Uri.parse(mVideourl.trim());
				}
				if(content_uri_browsers != null) {
					intent.setData(content_uri_browsers);
					startActivity(intent);
				}
			}
		});
        //举报
	   contentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   mPopupWindow.dismiss();
			   // Passes the article id, title and URL, along with tag 100, to the report screen.
			   context.startActivity(new Intent(context,LlyReportActivity.class)
					   .putExtra("id", mGuideListBean.getArticle_id())
					   .putExtra("tip_title",mGuideListBean.getArticle_title())
					   .putExtra("tip_url",mGuideListBean.getArticle_url())
					   .putExtra("tag",100));
		   }
	   });
       //刷新
		contentView.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Reloads the stored article URL rather than the current page, so any links the
				// user followed inside the WebView are dropped.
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
				mPopupWindow.dismiss();
				// Passes the panel inflated in onCreate, not this sheet's view, so the font slider
				// and its listener stay the same across openings.
				showPopZiTi(mContentView);
			}
		});
	}

	private void showPopZiTi(View contentView) {

		// A new PopupWindow is built on each call around the same content view.
		mPopupWindow1 = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow可触摸
		mPopupWindow1.setTouchable(true);
		mPopupWindow1.setFocusable(true);
		// 设置允许在外点击消失
		mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
		// Dims the activity to half opacity; the dismiss listener below sets it back to 1.
		backgroundAlpha(0.5f);
		mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
		mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch pass on to the popup's normal handling.
				return false;
			}
		});
		View rootview = this.getWindow().getDecorView().findViewById(android.R.id.content);
		// 在屏幕底部显示
		mPopupWindow1.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		// 消失时恢复背景透明度
		mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}


	/**
	 * 分享弹框
	 */
	private void showPopupWindow() {
		// The share sheet is inflated fresh each time, so share() wires a new set of button
		// listeners to each copy.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_head_item, null);
		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow可触摸
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		backgroundAlpha(0.5f);
		mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		View rootview = this.getWindow().getDecorView().findViewById(android.R.id.content);
		// 在屏幕底部显示
		mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		// 消失时恢复背景透明度
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		String article_title = mGuideListBean.getArticle_title();
		// The content is also read from the title getter, so the shared text equals the title; an
		// empty title or content is replaced by a single space, while the URL and image are passed
		// on unchanged.
		String content = mGuideListBean.getArticle_title();
		String url = mGuideListBean.getArticle_url();
		String image = mGuideListBean.getCover_photo();
		share(TextUtils.isEmpty(article_title)?" ":article_title,
				TextUtils.isEmpty(content)?" ":content, url, image, contentView);

	}
	//友盟分享的回调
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
	//设置屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
}
