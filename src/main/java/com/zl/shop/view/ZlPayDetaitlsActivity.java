/*
 * Shows a masked phone number and the order amount, then runs the payment. The pay button opens a
 * password dialog. A single Handler, shared with that dialog and with ZLPayOrderBiz, receives the
 * password and the order result. Depending on the result code it opens ZlPayResultActivity for a
 * result, shows a toast, or shows a dialog whose back button finishes with a cancel state. The
 * pay_state returned by the result screen is forwarded unchanged to this screen's caller, so every
 * exit reports RESULT_OK and differs only in the pay_state extra.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.ZlPayOrderDetailsEntity;
import com.zl.shop.Entity.ZlPayOrderResultEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ZLPayOrderBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

public class ZlPayDetaitlsActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "ZlPayDetaitlsActivity";
	private ImageView iv_back;
	private TextView tv_user_no,tv_pay_money;
	private Button btn_pay;//支付
	private BottomAlertDialog alertDialog;
	private ZlPayOrderDetailsEntity detailsEntity;
	private AlertDialog commonDialog;
	private String backStr,payTag;
	/**
	 * Set in onCreate so other screens can reach the live instance; it is cleared in onDestroy.
	 */
	public static ZlPayDetaitlsActivity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_zl_pay_details);
		instance=this;
		initView();
		initData();
		setOnClickLister();
	}
	@Override
	protected void onDestroy() {
		// The static reference is cleared only if it still points here, so a newer instance
		// created before this one is destroyed keeps its reference.
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}
	private void setOnClickLister() {
		iv_back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}
	private void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_user_no=(TextView) findViewById(R.id.tv_user_no);
		tv_pay_money=(TextView) findViewById(R.id.tv_pay_money);
		btn_pay=(Button) findViewById(R.id.btn_pay);
	}
	private void initData() {
		// Both values come from the starting Intent; detailsEntity must be present, because its
		// amount is read on the next lines.
		detailsEntity=(ZlPayOrderDetailsEntity) getIntent().getSerializableExtra("detailsEntity");
		payTag=getIntent().getStringExtra("payTag");
		tv_pay_money.setText(detailsEntity.getMoAmount());
		String phoneNo = YYGGApplication.UserList.get(0).getMobilePhone();
		// Masks the middle digits, e.g. 13812345678 becomes 138****5678; this needs a user in
		// UserList and a number of at least 11 characters, or get/substring throws.
		tv_user_no.setText(phoneNo.substring(0, 3) +"****"+phoneNo.substring(7, 11));
	}
	/**
	 * 订单支付
	 * @param payPwd 支付密码
	 */
	protected void toPayOrder(String payPwd) {
		// Without a network only a toast appears and no request object is created.
		if(YYGGApplication.isNetworkConnected(this)){
			LoadFrame frame = new LoadFrame(this, "正在进行支付...");
			// The object is not stored; it receives this activity's handler together with the
			// loading frame, the order, the password and payTag.
			new ZLPayOrderBiz(this, handler, frame, detailsEntity,payPwd,payTag);
		}else{
			new ToastShow(ZlPayDetaitlsActivity.this, "请连接网络!");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			showResultDiaolog("确定取消支付吗？", "确定取消");
			break;
		case R.id.btn_pay:
			// The dialog gets the shared handler; case 201 below takes a password string from
			// msg.obj and starts the payment with it.
			alertDialog = new BottomAlertDialog(ZlPayDetaitlsActivity.this,this,handler);
			alertDialog.showPwdDialog();
			break;

		default:
			break;
		}
	}
	Handler handler = new Handler() {
		private String payPwd;
		private ZlPayOrderResultEntity resultEntity;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				new ToastShow(ZlPayDetaitlsActivity.this,msg.obj.toString());
				break;
			case 200:
				new ToastShow(ZlPayDetaitlsActivity.this,msg.obj.toString());
				break;
			case 201:
				payPwd=msg.obj.toString();
				toPayOrder(payPwd);
				break;
			case 100:
				// The result is kept in a field because case 21 reads its amount later, so a 21
				// message must only follow a 100 message.
				resultEntity=(ZlPayOrderResultEntity) msg.obj;
				Log.i(TAG, "resultEntity"+resultEntity);
				if(resultEntity.getResultCode().equals("0000")){
					// Code 0000 waits 500 ms and then opens the result screen through case 21.
					handler.sendEmptyMessageDelayed(21, 500);
				}else if(resultEntity.getResultCode().equals("0006")){
					new ToastShow(ZlPayDetaitlsActivity.this,resultEntity.getResultDescription());
				}else{
					// Any code other than 0000 and 0006 shows its description in the dialog whose
					// back button cancels the payment.
					showResultDiaolog(resultEntity.getResultDescription(), "返回");
				}
				break;
			case 21:
				Intent intent=new Intent(ZlPayDetaitlsActivity.this, ZlPayResultActivity.class);
				intent.putExtra("payAmount", resultEntity.getMoAmount());
				// Request code 1000 is matched in onActivityResult, which passes the result
				// screen's pay_state back.
				startActivityForResult(intent, 1000);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 取消支付,返回支付结果
	 */
	private void cancelPayOrder(int resultCode) {
		Intent intent=new Intent();
		// Cancellation still uses RESULT_OK, so the caller tells it apart from success only by the
		// pay_state value, here the one given by the dialog.
		intent.putExtra("pay_state", resultCode);
		setResult(RESULT_OK, intent);
		Log.i(TAG,""+intent.getIntExtra("pay_state", 0));
		this.finish();
	}
	/**
	 * 显示支付结果dialog
	 * @param content
	 * @param btnStr
	 */
	public void showResultDiaolog(String content,String btnStr) {
		backStr=btnStr;
		View versionView;
		versionView = View.inflate(this, R.layout.zl_pay_result_dialog, null);
		TextView tv_pay_desc;
		Button btn_current_page,btn_back;
		commonDialog = new AlertDialog.Builder(this).create();
		commonDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before its window content is replaced, because AlertDialog builds
		// its own layout on first show and would otherwise cover the custom view.
		commonDialog.show();
		Window window = commonDialog.getWindow();
		window.setContentView(versionView);
		tv_pay_desc = (TextView) versionView.findViewById(R.id.tv_pay_desc);
		btn_current_page = (Button) versionView.findViewById(R.id.btn_current_page);
		btn_back = (Button) versionView.findViewById(R.id.btn_back);
		
		tv_pay_desc.setText(content);
		btn_back.setText(backStr);
		btn_current_page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commonDialog.dismiss();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commonDialog.dismiss();
				cancelPayOrder(ZLPayActivity.PAY_ORDER_CANCEL);
			}
		});
	}
	/**
	 * Returns true for the back key so the activity is not finished directly and the confirmation
	 * dialog decides instead.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showResultDiaolog("确定取消支付吗？","确定取消");
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	} 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1000:
				// Only an OK result is forwarded; otherwise this screen stays open. A missing
				// pay_state becomes 0.
				if(resultCode==RESULT_OK){
					int resultCodes=data.getIntExtra("pay_state", 0);
					Intent intent=new Intent();
					intent.putExtra("pay_state", resultCodes);
					Log.i(TAG,""+intent.getIntExtra("pay_state", 0));
					setResult(RESULT_OK, intent);
					finish();
				}
			break;
	
		default:
			break;
		}
	}
}
