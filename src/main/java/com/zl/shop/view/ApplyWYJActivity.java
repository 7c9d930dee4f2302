/*
 * Lets the signed-in user pick one of four instalment options and apply for the amount taken from
 * the first entry of YYGGApplication.UserList. onCreate must call InitView before setOnClick and
 * initData, because both use the view fields it fills. A radio click stores an option code in
 * qiShu and checks only that button. The submit button passes qiShu, a LoadFrame and the handler
 * to ToApplyWYJBiz. When message 100 comes back, the handler shows a result dialog and refreshes
 * MyShoppingFragment.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ToApplyWYJBiz;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

public class ApplyWYJActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;
	private Button btn_apply_wyj;
	private TextView tv_apply_price;
	private RadioButton rb_three_qishu, rb_four_qishu,rb_one_qishu, rb_two_qishu;
	private RadioButton[] radioButtons;
	private LoadFrame frame;
	/**
	 * Stays null until one of the four radio buttons is clicked; the submit branch in onClick uses
	 * this to tell that no option was picked.
	 */
	private String qiShu = null;
	private ImageView iv_yiwen ; 
	/**
	 * Handles the outcome posted by ToApplyWYJBiz. Only what == 100 is acted on. It reaches
	 * MyShoppingFragment through its static instance, so that fragment must already exist when a
	 * success arrives.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				showResultDiaolog("提交成功,请耐心等待审核...");
				MyShoppingFragment.instance.initData();
				break;
			default:
				break;
			}
		}
	};
	public void showResultDiaolog(String content) {
		View versionView = View.inflate(this, R.layout.zl_pay_success_dialog,
				null);
		// The inflated layout is set on the window after show(), so it replaces the builder's
		// default content; a touch outside does not close the dialog.
		final AlertDialog commonDialog = new AlertDialog.Builder(this).create();
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
		Window window = commonDialog.getWindow();
		window.setContentView(versionView);
		Button btn_current_page = (Button) versionView
				.findViewById(R.id.btn_current_page);
		Button btn_back = (Button) versionView.findViewById(R.id.btn_back);
		// Only the back button stays visible; it dismisses the dialog and finishes this activity.
		btn_current_page.setVisibility(View.GONE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				ApplyWYJActivity.this.finish();
			}
		});
		TextView tv_pay_desc = (TextView) versionView
				.findViewById(R.id.tv_pay_desc);
		tv_pay_desc.setText(content);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.applyfor_wanyongjing);
		YYGGApplication.addActivity(this);
		InitView();
		setOnClick();
		initData();
	}
	private void initData() {
		// Reads index 0 of UserList, so the list must be non-empty when this screen opens.
		tv_apply_price.setText(YYGGApplication.UserList.get(0).getUrWanyongjinAmount()+getResources().getString(R.string.yuan));
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	private void setOnClick() {
		iv_back.setOnClickListener(this);
		btn_apply_wyj.setOnClickListener(this);
		rb_three_qishu.setOnClickListener(this);
		rb_four_qishu.setOnClickListener(this);
		rb_one_qishu.setOnClickListener(this);
		rb_two_qishu.setOnClickListener(this);
		iv_yiwen.setOnClickListener(this);
	}

	private void InitView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_apply_wyj = (Button) findViewById(R.id.btn_apply_wyj);
		tv_apply_price = (TextView) findViewById(R.id.tv_apply_price);
		rb_one_qishu =  (RadioButton) findViewById(R.id.rb_one_qishu);
		rb_two_qishu =  (RadioButton) findViewById(R.id.rb_two_qishu);
		rb_three_qishu = (RadioButton) findViewById(R.id.rb_three_qishu);
		rb_four_qishu = (RadioButton) findViewById(R.id.rb_four_qishu);
		iv_yiwen =(ImageView) findViewById(R.id.iv_yiwen);
		// The array order sets the indices that onClick passes to selectButton: 0 for one, 1 for
		// two, 2 for three, 3 for four.
		radioButtons = new RadioButton[] {rb_one_qishu,rb_two_qishu,rb_three_qishu, rb_four_qishu };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_yiwen:
			Intent intent = new Intent(this, PublicWebActivity.class);
			intent.putExtra("url", "file:///android_asset/yig_debit.html");
			intent.putExtra("requestType", "wyj_yiwen");
			intent.putExtra("title", "易购万用金协议");
			startActivity(intent);
			break;
		case R.id.rb_one_qishu:
			qiShu = "1";
			selectButton(0);
			break;
		case R.id.rb_two_qishu:
			qiShu = "2";
			selectButton(1);
			break;
		case R.id.rb_three_qishu:
			qiShu = "3";
			selectButton(2);
			break;

		// The fourth button sends "6", not "4", so the codes sent are "1", "2", "3" and "6".
		case R.id.rb_four_qishu:
			qiShu = "6";
			selectButton(3);
			break;

		case R.id.btn_apply_wyj:
			// Nothing is sent until an option is chosen; otherwise a toast asks for one.
			if (qiShu != null) {
				frame = new LoadFrame(this, "");
				new ToApplyWYJBiz(handler, this, frame, qiShu);
			} else {
				new ToastShow(this, "请选择期数");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks only the button at index tag and clears the rest. For tag 2, rb_three_qishu is
	 * checked and the other three are cleared.
	 */
	private void selectButton(int tag) {
		for (int i = 0; i < radioButtons.length; i++) {
			if (i == tag) {
				radioButtons[i].setChecked(true);
			} else {
				radioButtons[i].setChecked(false);
			}
		}
	}
}
