/*
 * Account and security menu: tapping a row opens the matching screen as a new activity on top of
 * this one, and the back icon finishes this one. onCreate fills the view fields through initView
 * before setonClick registers listeners on them, because calling them in the other order would
 * dereference null fields. Since each target is started with this activity as context and nothing
 * here calls finish on navigation, backing out of a target returns to this menu.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.helpclass.ChangeAppTitle;

/**
 * 账号与安全
 */
public class MyshoppingSafetyCenterActivity extends Activity implements
		OnClickListener {

	private ImageView iv_back;
	private RelativeLayout rl_band_bankcard;
	private RelativeLayout rl_band_device;
	private RelativeLayout rl_band_phone;
	private RelativeLayout rl_save_email;
	/**
	 * Shared by every navigation branch, but each click builds a fresh Intent, so no extras carry
	 * over from one target to the next.
	 */
	private Intent intent;
	private RelativeLayout rl_update_login_pwd;
	private RelativeLayout rl_update_pay_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.save_center_setting);
		initView();// 初始化界面
		// Must follow initView, which assigns the fields this call registers listeners on.
		setonClick();// 绑定监听器
	}

	// 绑定监听器
	private void setonClick() {
		rl_band_phone.setOnClickListener(this);
		rl_band_device.setOnClickListener(this);
		rl_band_phone.setOnClickListener(this);
		rl_save_email.setOnClickListener(this);
		rl_update_login_pwd.setOnClickListener(this);
		rl_update_pay_pwd.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	// 初始化布局
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_band_phone = (RelativeLayout) findViewById(R.id.rl_band_phone);
		rl_update_login_pwd = (RelativeLayout) findViewById(R.id.rl_update_login_pwd);
		rl_update_pay_pwd = (RelativeLayout) findViewById(R.id.rl_update_pay_pwd);
		rl_save_email = (RelativeLayout) findViewById(R.id.rl_save_email);
		rl_band_bankcard = (RelativeLayout) findViewById(R.id.rl_band_bankcard);
		rl_band_device = (RelativeLayout) findViewById(R.id.rl_band_device);

	}

	@Override
	public void onClick(View v) {
		// Cases are matched on the tapped view's resource id, so every branch depends on the ids
		// looked up in initView being present in save_center_setting.
		switch (v.getId()) {
		// 退出当前Activity
		case R.id.iv_back:
			finish();
			break;
		// 绑定手机号
		case R.id.rl_band_phone:
			intent = new Intent(this, MyshoppingUpdatePhoneActivity.class);
			startActivity(intent);
			break;
		// 修改登录密码
		case R.id.rl_update_login_pwd:
			intent = new Intent(this, MyshoppingUpdateLoginPwdActivity.class);
			startActivity(intent);
			break;
		// 修改交易密码
		case R.id.rl_update_pay_pwd:
			intent = new Intent(this, MyshoppingUpdatePayPwdActivity.class);
			startActivity(intent);
			break;
		}
	}

}
