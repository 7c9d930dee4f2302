/*
 * Read-only variant of the phone-change screen that shows the signed-in user's full, unmasked
 * number between two hint strings and offers a way back. The two rows are looked up and given this
 * listener, but onClick acts only on ReturnButton, so taps on the rows reach the default branch.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;

@SuppressLint("HandlerLeak")
@SuppressWarnings({ "deprecation", "unused" })
public class MyshoppingUpdatePhoneByOtherActivity extends Activity implements OnClickListener{
	
	private Button ReturnButton;
	private RelativeLayout rl_can_acc,rl_not_canacc;//可以收到验证码，不能收到验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYGGApplication.addActivity(this);
		setContentView(R.layout.activity_update_phonebyother);
		initView();
		setonClick();
	}

	private void setonClick() {
		rl_can_acc.setOnClickListener(this);
		rl_not_canacc.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.textView1);
		
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		rl_can_acc = (RelativeLayout) findViewById(R.id.rl_can_acc);
		rl_not_canacc = (RelativeLayout) findViewById(R.id.rl_not_canacc);
		
		// No masking is applied here, so the stored number is shown in full and no particular
		// length is needed.
		tv.setText(getResources().getString(R.string.save_seting_text_hint13)+YYGGApplication.UserList.get(0).getMobilePhone()+
				getResources().getString(R.string.save_seting_text_hint14));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
		default:
			break;
		}
	}

}
