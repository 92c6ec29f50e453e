/*
 * Shows a web page in a WebView with a back button that closes the screen. When the launching
 * intent carries extra id 1, it loads that intent's url extra only if it has an http or https
 * scheme, and sets a fixed title. Otherwise it loads the preset address held in the url field.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;

public class AboutActivity extends Activity implements OnClickListener {

	private LinearLayout back;
	private WebView webView;
	private String url = Command.ABOUT;
	private Intent intent;
	private TextView text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
	}

	private void init() {
		intent = getIntent();
		// -1 is the default when the extra is absent, so a missing id takes the preset-address
		// branch.
		int id = intent.getIntExtra("id", -1);

		webView = (WebView) findViewById(R.id.webview);
		text_title = (TextView) findViewById(R.id.text_title);
		if (id == 1) {
			// This local url shadows the field. A null or non-web value leaves the WebView blank,
			// but the title is still set.
			String url = intent.getStringExtra("url");
			if (isWebUrl(url)) {
				webView.loadUrl(url);
			}
			text_title.setText("商品介绍");
		} else {
			webView.loadUrl(url);
		}
		back = (LinearLayout) findViewById(R.id.back);

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);// WebView的JS脚本,此处开启
		setting.setAllowFileAccess(true);
		setting.setBuiltInZoomControls(false);// 此处传入true表示用户可以通过手势在WebView中缩放页面.
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	private void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;

		}
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
