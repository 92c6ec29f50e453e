/*
 * Shows a web page chosen by the integer extra "id". 1 loads Command.ACTION, 2 loads
 * Command.INTEGRAL_RULE, 3 hides the WebView and shows a placeholder text, and 4 to 6 load the
 * "url" extra under a matching title. Each url extra and each link the page follows go through
 * loadNetworkUrl, so only http or https addresses are loaded. A load error swaps the WebView for
 * errorView, and tapping errorView retries the failing address. The back key steps back through
 * WebView history before closing the screen.
 */
package com.sellenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;

@SuppressLint("SetJavaScriptEnabled")
public class XieyiActivity extends Activity implements View.OnClickListener{

	private WebView webView;
	private LinearLayout back;
	private TextView title;
	private TextView zanwu;
	private String url = Command.ACTION;
	private LinearLayout errorView;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
	}

	private void init() {
		intent = getIntent();
		zanwu = (TextView) findViewById(R.id.zanwu);
		title = (TextView) findViewById(R.id.title);
		back = (LinearLayout) findViewById(R.id.back);
		errorView = (LinearLayout) findViewById(R.id.errorView);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setBuiltInZoomControls(true);
		setting.setDefaultTextEncodingName("utf-8");
		// A missing extra gives -1, which matches no branch, so nothing is loaded and the layout's
		// title stays.
		int id = intent.getIntExtra("id", -1);
		if(id == 1){
			webView.loadUrl(url);
		}else if(id == 2){
			title.setText("积分说明");
			webView.loadUrl(Command.INTEGRAL_RULE);
		}else if(id == 3){
			title.setText("商品介绍");
			zanwu.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}else if(id == 4){
			title.setText("协议");
			String url = intent.getStringExtra("url");
			loadNetworkUrl(webView, url);
		}else if(id == 5){
			title.setText("消息详情");
			String url = intent.getStringExtra("url");
			loadNetworkUrl(webView, url);
		}else if(id == 6){
			title.setText("商城公告");
			String url = intent.getStringExtra("url");
			loadNetworkUrl(webView, url);
		}
		// The anonymous subclass adds error handling on top of the link filtering in
		// webViewClient.
		webView.setWebViewClient(new webViewClient(){
			@Override
			public void onReceivedError(final WebView view,
					int errorCode, String description,
					final String failingUrl) {
				// Blanking the page first keeps the WebView's own error page from showing when the
				// retry makes the view visible again.
				view.loadUrl("about:blank");
				view.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);//显示自定义错误界面
				errorView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						view.loadUrl(failingUrl);//重新加载页面
						view.setVisibility(View.VISIBLE);
						errorView.setVisibility(View.GONE);
					}
				});
				super.onReceivedError(view, errorCode, description,
						failingUrl);
			}
		});
	}
	
	private void setListener() {
		back.setOnClickListener(this);
	}

	private static void loadNetworkUrl(WebView view, String url) {
		// URLUtil.isNetworkUrl accepts only http and https addresses. Any other address is ignored
		// without a message.
		if (URLUtil.isNetworkUrl(url)) {
			view.loadUrl(url);
		}
	}
	//通过改变返回键让WebView回退上一个页面
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back with history steps back inside the page. Back with no history finishes the
			// activity; other keys get the default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
				webView.goBack(); //goBack()表示返回WebView的上一页面
				return true;
			}
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				return super.onKeyDown(keyCode, event);
			}
			finish();//结束当前页面
			return false;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			}
		}
		private class webViewClient extends  WebViewClient{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadNetworkUrl(view, url);
				// Returning true means the WebView never navigates by itself, so loadNetworkUrl
				// decides which links load.
				return true;
			}
		}
}
