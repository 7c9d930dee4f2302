/*
 * Shows a full-screen, untitled web page for the "url" extra. JavaScript is on, and every followed
 * link stays inside the same WebView. The close icon is the only way out besides back.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;

/**
 * 首页弹出的广告网页，"url" 为网页地址
 */
public class HomeAdverWebActivity extends Activity {

	private WebView webView;
	private ImageView iv_close;// 关闭
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_home_adver_web);
		url = getIntent().getStringExtra("url");
		Init();
		setData();
	}

	private void Init() {
		webView = (WebView) findViewById(R.id.webView);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setData() {
		webView.getSettings().setJavaScriptEnabled(true);// 支持javascript
		webView.setWebViewClient(new WebViewClient() {
			// Returning true after loading the link here keeps navigation out of an external
			// browser. The url parameter shadows the field.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在本页面内打开链接
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
