/*
 * Shows the web page named by the "url" extra in a WebViewMod with JavaScript enabled, and keeps
 * followed links inside the same view. The activity registers itself with the page under the name
 * "zl", so page script can call closeFunction to finish it. The title bar is hidden when the
 * "requestType" extra is "choujiang" and shown otherwise.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.custom.view.WebViewMod;
import com.zl.shop.helpclass.ChangeAppTitle;

public class ChoujiangWebActivity extends Activity {
	private Button ReturnButton;
	private WebViewMod webView;
	private TextView TitleText;
	private String requestType;
	private String title;
	private String url;
	private RelativeLayout rl_title;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_choujiang_web);
		// Extras are read before Init because Init uses title and requestType. requestType must be
		// present, since Init calls equals on it.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		requestType = getIntent().getStringExtra("requestType");
		Init();
		setData();
		setOnClick();
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/**
	 * The annotation lets page script call this as zl.closeFunction(); it closes the screen just
	 * as the return button does.
	 */
	@JavascriptInterface
	public void closeFunction() {
		finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setData() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(getResources().getColor(R.color.translarentss)); 
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}// 实现网页不跳转
		});
		webView.addJavascriptInterface(this, "zl");
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		webView = (WebViewMod) findViewById(R.id.webView);
		TitleText = (TextView) findViewById(R.id.TitleText);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		TitleText.setText(title);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		if (requestType.equals("choujiang")) {
			rl_title.setVisibility(View.GONE);
		} else {
			rl_title.setVisibility(View.VISIBLE);
		}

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
