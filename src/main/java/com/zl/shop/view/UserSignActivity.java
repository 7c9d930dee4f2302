/*
 * Shows the sign-in success message built from the "signDays" and "addScore" string extras.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zl.shop.R;

/**
 * 签到成功界面
 * 
 */
public class UserSignActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_sign);
		initView();
	}

	private void initView() {
		TextView tv_sign_content = (TextView) findViewById(R.id.tv_sign_content);
		String addScore = getIntent().getStringExtra("addScore");
		String signDays = getIntent().getStringExtra("signDays");
		// A missing extra is joined in as the text "null"; the \b characters sit on both sides of
		// the score.
		tv_sign_content.setText("恭喜您连续签到" + signDays + "天,今\n日获得\b"+addScore+"\b积分");
	}
}
