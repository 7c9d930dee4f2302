/*
 * Shows a read-only profile card for the first user in a serialized list passed in the "user"
 * bundle extra. onCreate binds the views, fills them from that one entry, then wires the return
 * button. The displayed name falls back to the phone number, the phone is partly masked, and a
 * locally saved signature is shown in place of the user's own.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.userEntity;
import com.zl.shop.R;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 散户主页时的 点击名片跳转到该页面进行 查看信息
 */
public class MyShoppingBusinessCardActivity extends Activity implements
		View.OnClickListener {
	private Button ReturnButton;
	private ArrayList<userEntity> userList;
	private ImageView circleImageView;
	private TextView experience, userName, phone, lev, signature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_my_shopping_business_card);
		Init();
		InitView();
		setOnClick();
	}

	private void InitView() {

		Bundle b = new Bundle();
		b = getIntent().getBundleExtra("user");
		userList = new ArrayList<userEntity>();
		// The intent must carry a "user" bundle holding a non-empty "list". Only index 0 is read,
		// and the objects created just above are discarded.
		userList = (ArrayList<userEntity>) b.getSerializable("list");
		
		ImageLoaderUtil util = new ImageLoaderUtil();
		util.ImageLoader(getApplicationContext(), userList.get(0).getFaceImg(), circleImageView);

		//获取姓名，姓名为空时显示电话，否则显示姓名
		String nickName = userList.get(0).getrName();
		// The literal string "null" counts as no name, like an empty one.
		if (userList.get(0).getrName().equals("null")||userList.get(0).getrName().equals("")) {
			userName.setText(userList.get(0).getMobilePhone());
		} else {
			userName.setText(userList.get(0).getrName());
		}

		// 手机号显示形式 如下
		String phones = userList.get(0).getMobilePhone();
		if(phones.equals("null")||phones.equals("")||phones.isEmpty()){
			phone.setText("");
		}else{
			// Keeps characters 0–4 and 8–9, so "13812345678" shows as "13812****67". The number
			// needs at least 10 characters.
			String top = phones.substring(0, 5);
			String end = phones.substring(8,10);
			String phone1 = top + "****" + end;
			phone.setText(phone1);
		}
		
		//设置经验
		experience.setText(userList.get(0).getExperience());
		 //设置级别
		lev.setText(userList.get(0).getLev());

		// A signature saved under "PersonalData" in the private preferences wins. The entry's own
		// signature is used only when that key is absent.
		signature.setText(this.getSharedPreferences("PersonalData",
				Context.MODE_PRIVATE).getString("PersonalData",
				userList.get(0).getSignature()));
		
	}
		
					
	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
	}

	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		circleImageView=(ImageView) findViewById(R.id.circleImageView);
		userName=(TextView) findViewById(R.id.userName);
		phone=(TextView) findViewById(R.id.phone);
		experience=(TextView) findViewById(R.id.experience);
		lev=(TextView) findViewById(R.id.lev);
		signature=(TextView) findViewById(R.id.signature);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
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
