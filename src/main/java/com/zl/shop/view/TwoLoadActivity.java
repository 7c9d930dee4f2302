/*
 * Acts as a launch screen that routes either to the start guide or, after fetching a token, to the
 * main screen. The choice rests on the boolean "isFristOpen" in private preferences of the same
 * name. False or unset goes straight to the guide. True shows the splash image, waits a second on
 * a worker thread and asks GetTokenBiz for a token, whose reply the handler routes on the main
 * thread.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.biz.GetTokenBiz;
import com.zl.shop.util.ToastShow;

public class TwoLoadActivity extends Activity {
	private String isFist;
	private static final String TAG = "TwoLoadActivity";
	/**
	 * Created with the activity on the main thread, so its messages are handled there even when
	 * sent from the worker thread.
	 */
	Handler handler = new Handler() {
		Intent intent;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				isFristOpen();
				break;
			case 20:
				// Without a network the screen still moves on and shows an error toast; with one,
				// the token is requested again, which can repeat for as long as replies keep
				// coming back as 20.
				if (!checkNetworkState()) {
					isFristOpen();
					new ToastShow(getApplicationContext(), getResources()
							.getString(R.string.error));
				} else {
					new GetTokenBiz(handler).getToken();
				}
			default:
				break;
			}
		}

		/***
		 * 进入主页面
		 */
		private void goMainActivity() {
			intent = new Intent(TwoLoadActivity.this, MainActivity.class);
			intent.putExtra("requestType", "TwoLoadActivity");
			startActivity(intent);
			finish();
			// Applied after startActivity and finish so the switch uses the given animation
			// instead of the default one.
			overridePendingTransition(R.anim.out_from_no, R.anim.out_from_no);
		}

		/***
		 * 
		 * 是否第一次打开 true:第一次安装并打开了的
		 */
		private void isFristOpen() {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"isFristOpen", Activity.MODE_PRIVATE);
			// Read again here rather than kept from onCreate; a missing key counts as false and
			// leads to the guide.
			Boolean isFristOpen = sharedPreferences.getBoolean("isFristOpen",
					false);

			if (!isFristOpen) {
				goStartGuidePage(intent);
			} else {
				goMainActivity();
			}
		}
	};

	private void goStartGuidePage(Intent intent) {
		// The argument is replaced here, so callers may pass null.
		intent = new Intent(TwoLoadActivity.this, StartGuidePageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so this call stays above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		setContentView(R.layout.activity_two_load);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"isFristOpen", Activity.MODE_PRIVATE);
		Boolean isFristOpen = sharedPreferences.getBoolean("isFristOpen",
				false);

		if (!isFristOpen) {
			Intent intent = null;
			goStartGuidePage(intent);
		} else {
			this.findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// Sleeps on a worker thread so the UI stays responsive. The token's
						// reply reaches the handler on the main thread: 10 goes on, 20 fails.
						sleep(1000);
						new GetTokenBiz(handler).getToken();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
		// Holds the installed versionName, or null when the lookup throws.
		isFist = getVersion();
	}

	protected void onResume() {
		super.onResume();
		// JPush and Umeng sessions are paired with the matching calls in onPause.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	// 获取当前版本信息
	public String getVersion() {
		PackageManager manager;
		PackageInfo info = null;
		String version = null;
		try {
			manager = this.getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	// 判断网络连通性
	private boolean checkNetworkState() {
		boolean flag = false;
		// 得到网络连接信息
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}
}
