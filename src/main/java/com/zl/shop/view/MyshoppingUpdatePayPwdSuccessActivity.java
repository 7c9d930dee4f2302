/*
 * Shows a confirmation whose title and hint come from the "title" and "success_hint" extras set by
 * the screens that launch it, and then closes itself after a delay. initView queues message 15
 * with a 3000 ms delay on the handler. When it arrives, the activity finishes, and if
 * YYGGApplication.IsLogin is set it asks MyShoppingFragment.instance to reload its data. The back
 * icon finishes the screen at once.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.helpclass.ChangeAppTitle;

/**
 * 修改交易密码成功
 */
public class MyshoppingUpdatePayPwdSuccessActivity extends Activity implements
		OnClickListener {

	private ImageView iv_back;
	private Intent intent;
	private TextView tv_title;
	private String title;
	private TextView tv_success_hint;
	private String successHint;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 15:
				finish();
				if (YYGGApplication.IsLogin) {
					// 更新View
					MyShoppingFragment.instance.initData();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_update_paypwd_success);
		initView();
		initData();
		setonClick();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// No defaults are applied: a missing extra yields null, which is handed straight to
		// setText.
		title = getIntent().getStringExtra("title");
		successHint = getIntent().getStringExtra("success_hint");
		tv_title.setText(title);
		tv_success_hint.setText(successHint);
	}

	/**
	 * 绑定设置监听器
	 */
	private void setonClick() {
		iv_back.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_success_hint = (TextView) findViewById(R.id.tv_success_hint);
		// Queued here, so the 3000 ms countdown starts once the views are found, before initData
		// and setonClick run.
		handler.sendEmptyMessageDelayed(15, 3000);// 延时发送更新界面
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
