/*
 * Entry screen for a card application, in one of two modes chosen by the "applyType" extra:
 * "applyOpenCard" gives type "00", and any other value gives "01". Three links open bundled HTML
 * pages in PublicWebActivity. The main button checks the application status for the first stored
 * user, then the handler either opens ApplyForOpenCardNextActivity with the type (100) or shows
 * the returned message as a toast (101, 20).
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ToCheckApplyOpenCardStatusBiz;
import com.zl.shop.util.ToastShow;

/**
 * 
 * @className ApplyForOpenCardActivity
 * @description 申请开卡
 */
public class ApplyForOpenCardActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Points to the most recently created instance; it is set in onCreate and not cleared here.
	 */
	public static ApplyForOpenCardActivity instance = null;
	
	private TextView tv_service,tv_question,tv_daikou,tv_title;
	private Button btn_open_now;
	
	private ImageView iv_bg;
	private ImageView iv_back;
	
	/**
	 * Set once in initData and used both for the status check and for the extra passed to the next
	 * screen.
	 */
	private String appplyType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYGGApplication.addActivity(this);
		instance = this;
		setContentView(R.layout.applyfor_open_card);
		initView();
		setOnClick();
		initData();
	}

	private void enterServiceCenterActivity(String typeStr, String title){// typeStr相对应的服务协议的文件名，title标题
		Intent intent = new Intent(this,PublicWebActivity.class);
		// Loads the named file from the app's assets folder through a file URL.
		intent.putExtra("url", "file:///android_asset/"+typeStr);
		intent.putExtra("requestType","ApplyCard");//判断是不是是申请信用卡界面跳转的，之用来控制界面隐藏功能。
		intent.putExtra("title", title);//（服务协议，代扣协议，帮助中心）
		startActivity(intent);
	}
	
	private void initData() {
		// This is an exact match, and any other value selects the credit mode; a missing extra
		// would throw here.
		if(getIntent().getStringExtra("applyType").equals("applyOpenCard")){//普通开卡
			tv_title.setText(getResources().getString(R.string.apply_card_text_hint1));
			appplyType = "00";
			iv_bg.setImageResource(R.drawable.apply_open_card_bg);
		}else{//申信用卡
			tv_title.setText(getResources().getString(R.string.apply_card_text_hint30));
			appplyType = "01";
			iv_bg.setImageResource(R.drawable.apply_shouxin_edu_bg);
		}
		
	}

	private void setOnClick() {
		btn_open_now.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		tv_question.setOnClickListener(this);
		tv_daikou.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initView() {
		btn_open_now = (Button) findViewById(R.id.btn_open_now);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_service = (TextView) findViewById(R.id.tv_service);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_daikou = (TextView) findViewById(R.id.tv_daikou);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_open_now:
			checkStatus();
			break;
		case R.id.tv_service://服务协议
			enterServiceCenterActivity("zlServicesProtocol.html", getResources().getString(R.string.apply_card_text_hint40));
			break;
		case R.id.tv_daikou://代扣协议
			enterServiceCenterActivity("zlDaikouProtocol.html", getResources().getString(R.string.apply_card_text_hint41));
			break;
		case R.id.tv_question://常见问题
			enterServiceCenterActivity("helpCenter2.html", getResources().getString(R.string.apply_card_text_hint42));
			break;
		}
	}

	/**
	 * @description 检查状态
	 */
	private void checkStatus() {
		// Needs at least one entry in YYGGApplication.UserList, because the uid is taken from
		// element 0.
		new ToCheckApplyOpenCardStatusBiz(handler, this, YYGGApplication.UserList.get(0).getUid(),appplyType);
		
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// obj is converted to text before the switch, so every message, including 100, must
			// carry a non-null obj.
			String message = msg.obj.toString();
			switch (msg.what) {
			// Passes the chosen type on, so the next screen continues in the same mode.
			case 100://能申请
				Intent intent = new Intent(ApplyForOpenCardActivity.this,ApplyForOpenCardNextActivity.class);
				intent.putExtra("appplyType",appplyType);
				startActivity(intent);
				break;
			case 101://已申请完成

				new ToastShow(ApplyForOpenCardActivity.this, message);
				break;
			case 20:
				//被限制了
				new ToastShow(ApplyForOpenCardActivity.this, message);
				break;
			}
		}
	};
}
