/*
 * Confirms a completed payment by showing the masked phone number and the amount passed in the
 * payAmount extra. The back arrow, the finished text and the hardware back key all open the same
 * dialog. Its back button reports ZLPayActivity.PAY_ORDER_SUCCESS as pay_state with RESULT_OK,
 * which ZlPayDetaitlsActivity forwards to its own caller; its other button only closes the dialog.
 * A Handler also reacts to message 110 by closing this screen and the particulars screen and
 * opening the order list.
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

import com.zl.shop.Entity.GoodsPayOrderEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.util.ToastShow;

public class ZlPayResultActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ZlPayResultActivity";
	private ImageView iv_back;
	private TextView tv_user_no,tv_pay_amount,tv_finished,tv_pay_money;
	private BottomAlertDialog alertDialog;
	private AlertDialog commonDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zl_pay_result);
		initView();
		initData();
	}
	private void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_finished=(TextView) findViewById(R.id.tv_finished);
		tv_user_no=(TextView) findViewById(R.id.tv_user_no);
		tv_pay_amount=(TextView) findViewById(R.id.tv_pay_amount);
		tv_pay_money=(TextView) findViewById(R.id.tv_pay_money);
		iv_back.setOnClickListener(this);
		tv_finished.setOnClickListener(this);
		
	}
	private void initData() {
		String phoneNo = YYGGApplication.UserList.get(0).getMobilePhone();
		// Same masking as the details screen: 13812345678 shows as 138****5678, which needs at
		// least 11 characters and a user in UserList.
		tv_user_no.setText(phoneNo.subSequence(0, 3)+"****"+phoneNo.substring(7, 11));
		String payAmount=getIntent().getStringExtra("payAmount");
		// With payAmount 12.00 the two views read 12.00 followed by the yuan string, and -12.00.
		tv_pay_amount.setText(payAmount+getResources().getString(R.string.yuan));//支付成功支付金额显示
		tv_pay_money.setText("-"+payAmount);
	}
	Handler handler=new Handler(){

		private GoodsPayOrderEntity orderEntity;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				new ToastShow(ZlPayResultActivity.this,msg.obj.toString());
				break;
			case 200:
				new ToastShow(ZlPayResultActivity.this,msg.obj.toString());
				break;
			case 110:
				new ToastShow(ZlPayResultActivity.this,getResources().getString(R.string.goods_order_text_hint15));
				finish();
				// Uses the static instance of the particulars screen, so it must be set when
				// message 110 arrives.
				XianshiConmmodityParticularsActivity.instance.finish();
				//支付成功，跳到订单列表
				Intent intent=new Intent(ZlPayResultActivity.this, MyOrderListActivity.class);
				// Besides closing both screens, message 110 opens the order list with waitType set
				// to alltype.
				intent.putExtra("waitType", "alltype");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			showResultDiaolog(getResources().getString(R.string.zl_pay_order_text7), "返回");
			break;
		case R.id.tv_finished:
			showResultDiaolog(getResources().getString(R.string.zl_pay_order_text7), "返回");
			break;
		default:
			break;
		}
	}
	/**
	 * 返回支付成功结果并关闭当前页面
	 */
	private void comeBackApp(){
		Intent intent=new Intent();
		// Success uses the same RESULT_OK plus pay_state shape as cancellation on the details
		// screen, so the receiver reads pay_state to tell them apart.
		intent.putExtra("pay_state", ZLPayActivity.PAY_ORDER_SUCCESS);
		setResult(RESULT_OK, intent);
		Log.i("ZlPayResultActivity",""+intent.getIntExtra("pay_state", 0));
		
		finish();
	}
	
	/**
	 * 显示支付结果dialog
	 * @param content
	 * @param btnStr
	 */
	public void showResultDiaolog(String content,String btnStr) {
		View versionView;
		versionView = View.inflate(this, R.layout.zl_pay_success_dialog, null);
		TextView tv_pay_desc;
		Button btn_current_page,btn_back;
		commonDialog = new AlertDialog.Builder(this).create();
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
		Window window = commonDialog.getWindow();
		window.setContentView(versionView);
		tv_pay_desc = (TextView) versionView.findViewById(R.id.tv_pay_desc);
		btn_back = (Button) versionView.findViewById(R.id.btn_back);
		btn_current_page = (Button) versionView.findViewById(R.id.btn_current_page);
		
		tv_pay_desc.setText(content);
		btn_back.setText(btnStr);
		btn_current_page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commonDialog.dismiss();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reports success and finishes the activity first, then closes the dialog.
				comeBackApp();
				commonDialog.dismiss();
			}
		});
	}
	
	/**
	 * Consumes the back key, so leaving this screen always goes through the dialog and its success
	 * result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showResultDiaolog(getResources().getString(R.string.zl_pay_order_text7), "返回");
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	} 
	
}
