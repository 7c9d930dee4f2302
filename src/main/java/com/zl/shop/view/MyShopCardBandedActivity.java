/*
 * Shows a bound card number with its middle digits masked, read from the "cardNo" intent extra. It
 * also wires the back arrow to close the screen.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.helpclass.ChangeAppTitle;

 public class MyShopCardBandedActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(MyShopCardBandedActivity.this);
		YYGGApplication.addActivity(MyShopCardBandedActivity.this);
		setContentView(R.layout.activity_banded_card);

		initView();
		setonClick();
	}

	private void setonClick() {

		iv_back.setOnClickListener(MyShopCardBandedActivity.this);

	}


	private void initView() {

		iv_back = (ImageView) findViewById(R.id.iv_back);//返回键
		TextView tv_cardno = (TextView) findViewById(R.id.tv_card_no);
		String cradNo = getIntent().getStringExtra("cardNo");
		// Keeps characters 0–3 and 14–18 and puts literal backspace characters and asterisks
		// between them. The extra must be present and hold at least 19 characters. For example,
		// "6222021234567890123" keeps "6222" and "90123".
		tv_cardno.setText(cradNo.substring(0,4)+"\b\b\b\b****\b\b\b\b****\b\b\b\b"+cradNo.substring(14,19));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;

		}
	}

}
