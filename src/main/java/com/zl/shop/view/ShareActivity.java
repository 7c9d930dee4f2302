/*
 * Shows an invitation page that lets the current user share an invite text and link through the
 * Umeng share library. onCreate binds the views, wires the back and share buttons, colours part of
 * two fixed texts, and starts GetRpBiz with the handler. The reply arrives as a comma-separated
 * string that fills two text views. Share results come back through onActivityResult, which passes
 * them to UMShareAPI, and the resume and pause hooks report the page to Umeng analytics.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.GetRpBiz;
import com.zl.shop.util.ToastShow;

public class ShareActivity extends Activity implements View.OnClickListener {

	private ImageView iv_user;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_share_one;
	private TextView tv_share_two;
	private Button bt_back;
	private Button bt_share;
	// 分享
	private final String CONTENT = "我在玩一易购，在上面可消费可赚钱可提现，我的邀请码是" + YYGGApplication.UserList.get(0).getUid() + "，一起来玩吧，填入邀请码就可以获得1元奖励额";
	/**
	 * Both strings are built each time the activity is created, from the first entry of
	 * YYGGApplication.UserList. That list must not be empty by then, and a later change of user
	 * takes effect the next time the page is opened.
	 */
	private final String URL = "http://www.shop.example/appversion/zl_yyg.apk" + YYGGApplication.UserList.get(0).getUid();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initView();
		initListener();
		initData();
	}

	private void initData() {
		// The top spacer view is shown only on API 19 (KitKat) and above; on older versions it is
		// GONE, so it takes no layout space.
		findViewById(R.id.v_top).setVisibility(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ? View.VISIBLE : View.GONE);// 4.4以上显示
		SpannableStringBuilder builder_one = new SpannableStringBuilder(tv_one.getText().toString());
		SpannableStringBuilder builder_two = new SpannableStringBuilder(tv_two.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.home_title));
		// The span offsets are fixed character positions in the layout texts: one red character at
		// index 24 of tv_one and two (24–25) in tv_two. If either text gets shorter than 25 or 26
		// characters, setSpan throws, so editing those strings means rechecking these numbers.
		builder_one.setSpan(redSpan, 24, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder_two.setSpan(redSpan, 24, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_one.setText(builder_one);
		tv_two.setText(builder_two);
		// 获取红包
		new GetRpBiz(handler);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a String with at least two comma-separated parts, and they are shown
			// in reverse order. For example, "5,12" puts 12 in tv_share_one and 5 in tv_share_two.
			// A reply without a comma throws ArrayIndexOutOfBoundsException.
			String[] data = ((String) msg.obj).split(",");
			tv_share_one.setText(data[1]);
			tv_share_two.setText(data[0]);
		}
	};

	private void initListener() {
		bt_back.setOnClickListener(this);
		bt_share.setOnClickListener(this);
	}

	/**
	 * The unchecked cast lets initView assign to any view type without writing a cast. A
	 * mismatched layout id fails with ClassCastException at the assignment, not here.
	 */
	public <T> T findView(int id) {
		return (T) findViewById(id);
	}

	private void initView() {
		tv_one = findView(R.id.tv_one);
		tv_two = findView(R.id.tv_two);
		iv_user = findView(R.id.iv_user);
		tv_share_one = findView(R.id.tv_share_one);
		tv_share_two = findView(R.id.tv_share_two);
		bt_back = findView(R.id.back);
		bt_share = findView(R.id.bt_share);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.bt_share:
			share();
			break;
		}
	}

	/**
	 * 友盟分享
	 */
	private void share() {
		// Connectivity is checked first; when offline, only a toast appears and the share panel
		// never opens.
		if (YYGGApplication.isNetworkConnected(this)) {
			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE };
			// The panel offers only WeChat and WeChat Moments, and the text and link both carry
			// the uid captured when the activity was built. Each listener callback toasts the
			// platform name with the outcome.
			new ShareAction(ShareActivity.this).setDisplayList(displaylist).withText(CONTENT).withTitle("一易购").withTargetUrl(URL)
					.setListenerList(new UMShareListener() {

						@Override
						public void onResult(SHARE_MEDIA platform) {
							Toast.makeText(ShareActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(SHARE_MEDIA platform, Throwable t) {
							Toast.makeText(ShareActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
							Toast.makeText(ShareActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
						}
					}).open();
		} else {
			new ToastShow(ShareActivity.this, "请连接网络");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so analytics can time how long the page is
		// visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results from the sharing app come back here, and UMShareAPI must receive them to finish
		// its share flow and deliver the listener callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}
}
