/*
 * Shows the support number from the layout and, when call is tapped, hands the trimmed number to
 * the dialer. The back image finishes the screen, and resume and pause are reported to
 * MobclickAgent.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.helpclass.ChangeAppTitle;

/**
 * 原手机号收不到验证码时，联系客服更换绑定手机
 */
public class ServicePhonenoActivity extends Activity implements OnClickListener {

	private ImageView iv_back;
	private TextView NumberTextView;// 客服电话
	private Button call;// 拨打

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_service_phoneno);
		initView();
		setOnClick();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		NumberTextView = (TextView) findViewById(R.id.NumberTextView);
		call = (Button) findViewById(R.id.call);
	}

	private void setOnClick() {
		iv_back.setOnClickListener(this);
		call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v.getId() == R.id.call) {
			// 激活系统拨打电话功能
			Uri uri = Uri.parse("tel:" + NumberTextView.getText().toString().trim());
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// The number is whatever NumberTextView displays, so changing that text changes the
			// number dialed.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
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
