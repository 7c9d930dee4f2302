/*
 * Collects free-text feedback and submits it, with the logged-in user's phone number, through
 * FeedBackBiz, which reports back to the handler. onCreate publishes the static instance, binds
 * the views, wires the listeners, then schedules focus and the soft keyboard on the input. Back,
 * submit and any touch on the main layout hide the keyboard. Message 10 passes the server's
 * message to MainUserfailure, and 20 shows a success toast.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.FeedBackBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.KeyboardManage;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

@SuppressWarnings("deprecation")
public class MyShoppingFeedbackActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	private Button SubmitButton;
	private EditText EnterEditText;
	private ImageView iv_back;
	/**
	 * Assigned in onCreate and not cleared in this class.
	 */
	public static MyShoppingFeedbackActivity instance = null;
	private RelativeLayout MainRelativeLayout;// 主布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_my_shopping_feedback);
		instance = this;
		Init();
		setOnClcik();
		openEditText(EnterEditText);
		
	}

	private void openEditText(final EditText editText) {
		// The handler field is initialized before onCreate runs, so it can post here. Focus and
		// the keyboard request run 998 ms later.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.showSoftInput(editText, 0);
			}
		}, 998);
	}

	private void setOnClcik() {
		iv_back.setOnClickListener(this);
		MainRelativeLayout.setOnTouchListener(this);
		SubmitButton.setOnClickListener(this);	
	}

	private void Init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		SubmitButton = (Button) findViewById(R.id.SubmitsButton);
		EnterEditText = (EditText) findViewById(R.id.EnterEditText);
		MainRelativeLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_back) {
			new KeyboardManage().CloseKeyboard(iv_back,
					MyShoppingFeedbackActivity.this);
			finish();
		} else if (view.getId() == R.id.SubmitsButton) {
			new KeyboardManage().CloseKeyboard(SubmitButton,
					MyShoppingFeedbackActivity.this);
			// Input that is empty or only whitespace shows a toast and sends nothing.
			if (EnterEditText.getText().toString().trim().equals("")) {
				new ToastShow(getApplicationContext(), getResources()
						.getString(R.string.feedback_information_is_incomplete));
			} else {
				LoadFrame frame = new LoadFrame(MyShoppingFeedbackActivity.this,
						"");
				// Requires YYGGApplication.UserList to hold at least one user. The text is sent
				// trimmed.
				new FeedBackBiz(getApplicationContext(), frame,
						YYGGApplication.UserList.get(0).getMobilePhone(), EnterEditText
								.getText().toString().trim(), handler);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				String message = (String) msg.obj;
				new MainUserfailure(MyShoppingFeedbackActivity.this, message,
						MyShoppingFeedbackActivity.this);
				break;
			case 20:
				new ToastShow(MyShoppingFeedbackActivity.this, "反馈成功");
				break;
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		new KeyboardManage().CloseKeyboard(MainRelativeLayout,
				MyShoppingFeedbackActivity.this);
		// Returning false lets the touch continue to normal handling after the keyboard is hidden.
		return false;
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
