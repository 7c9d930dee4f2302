/*
 * Static "about" page whose only behaviour is closing when the back arrow is tapped.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zl.shop.R;
import com.zl.shop.helpclass.ChangeAppTitle;

/**
 * 页面：关于
 */

public class MyShoppingAboutActivity extends Activity {

	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(MyShoppingAboutActivity.this);
		setContentView(R.layout.activity_my_shopping_about);
		Init();// 初始化控件
		// The listener is attached after Init(), because iv_back is only assigned there.
		iv_back.setOnClickListener(new View.OnClickListener() {// 返回点击事件

					@Override
					public void onClick(View v) {// 结束当前页面
						finish();
					}
				});

	}

	/**
	 * 初始化控件
	 * */
	private void Init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);// 返回键
	}
}
