/*
 * Renders a product's HTML description in a WebView. Both the direct path and the fetched path end
 * in showDetail. On the fetched path the reply arrives on handler, and onCreate only chooses which
 * path to take.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.biz.GraphicDetailsBiz;
import com.zl.shop.util.ChangeTitle;

/**
 * 商品图文详情
 * "Detail" 为商品详情的html，"spellbuyProductId" 为商品Id（没有详情时按Id获取）
 */
public class GraphicDetailsActivity extends Activity implements View.OnClickListener {

	private Button ReturnButton;
	private WebView webView;
	private String detail;
	private String spellbuyProductId;

	/**
	 * Ignores msg.what and casts every message's obj to String, so a non-String obj throws
	 * ClassCastException.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showDetail((String) msg.obj);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_graphic_details);
		detail = getIntent().getStringExtra("Detail");
		spellbuyProductId = getIntent().getStringExtra("spellbuyProductId");
		// Must run before showDetail, because webView is assigned here.
		Init();
		if (TextUtils.isEmpty(detail)) {
			new GraphicDetailsBiz(handler, spellbuyProductId);
		} else {
			showDetail(detail);
		}
	}

	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		webView = (WebView) findViewById(R.id.webView);
		ReturnButton.setOnClickListener(this);
	}

	private void showDetail(String html) {
		// With a null base URL, relative links and images in the HTML have no base to resolve
		// against.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ReturnButton) {
			finish();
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
