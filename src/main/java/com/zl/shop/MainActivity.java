/*
 * Main screen of the shop: a ViewPager holds five fragments, and a bottom bar of paired layouts
 * and radio buttons mirrors the selected page. Tapping a tab calls selectButton and then
 * setCurrentItem, while swiping reaches onPageSelected, which calls selectButton; both paths keep
 * whoButton in step with the page. onCreate starts an update check and a home-page web request,
 * whose results come back through handler, registers the push receiver and starts DownloadService.
 * It then runs the daily sign-in and shows the invite dialog on first launch. Init must run before
 * setData and setOnClick because both use the views it looks up.
 */
package com.zl.shop;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UpdateConfig;
import com.zl.shop.Entity.HomeHtmlEntity;
import com.zl.shop.adapter.MainViewpagerAdapter;
import com.zl.shop.biz.SignInBiz;
import com.zl.shop.biz.ToGetHomeHtmlBiz;
import com.zl.shop.biz.UpdateBiz;
import com.zl.shop.fragment.HomePageFragment;
import com.zl.shop.fragment.MyShoppingFragment;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.fragment.XianshiFragment;
import com.zl.shop.fragment.ZongHeFragment;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.jpush.ExampleUtil;
import com.zl.shop.receiver.DownloadService;
import com.zl.shop.util.Base64Html;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.DateTimeUtil;
import com.zl.shop.util.UpdateVersionHelper;
import com.zl.shop.view.HomeAdverWebActivity;
import com.zl.shop.view.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(16)
public class MainActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Used as the log tag and also passed as the "whoLogin" extra to LoginActivity.
	 */
	private static final String TAG = "MainActivity";
	private RelativeLayout HomepageRelativeLayout;
	private RadioButton HomepageRadioButton;
	public RadioButton ShoppingCarRadioButton;
	public RelativeLayout ShoppingCarRelativeLayout;
	private RelativeLayout MineRelativeLayout;
	private RadioButton MineRadioButton;
	private RelativeLayout XianshiRelativeLayout;
	public RadioButton XianshiRadioButton;
	public ViewPager MainViewPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * The tab button that is currently checked; Init starts it at the home button and selectButton
	 * swaps it.
	 */
	private RadioButton whoButton;
	private long firstTime = 0;
	/**
	 * Page index chosen by tapping a tab, 0 to 4 in the same order as fragmentList.
	 */
	public int who = 0;
	private String htmlUrl;
	/**
	 * Receives background results on the main thread: what 200 carries the update JSON and what
	 * 101 carries a HomeHtmlEntity.
	 */
	private Handler handler = new Handler() {
		private String isLogin;
		private String isCover;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				JSONObject data = (JSONObject) msg.obj;
				parseData(data);
				break;
			case 101:
				HomeHtmlEntity e = (HomeHtmlEntity) msg.obj;
				try {
					// The page address arrives Base64-encoded and is decoded before it is used in
					// showHtmlPage.
					htmlUrl = Base64Html.getDecode(e.getHtmlStr());
					isLogin = e.getIsLogin();
					isCover = e.getIsCover();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// An isLogin of "0" shows the page to anyone; any other value shows it only while
				// the application flags a logged-in user.
				if (isLogin.equals("0")) {
					showHtmlPage();
				} else {
					if (YYGGApplication.IsLogin) {
						showHtmlPage();
					}
				}
				break;
			}
		}

		;
	};
	private UpdateVersionHelper updateHelper;
	private Dialog dialog;
	public boolean isPhone;
	public boolean isComputer;
	public boolean isNew;
	public boolean isCar;
	public boolean isHome;

	/**
	 * Every key is read, so if any one is missing a JSONException is thrown and no dialog appears.
	 */
	private void parseData(JSONObject data) {
		try {
			data.getString("date");
			String versionNo = data.getString("versionNo");
			data.getString("description");
			data.getString("addContent");
			String updateContent = data.getString("updateContent");
			String version = data.getString("version");
			String url = data.getString("url");
			// The dialog appears only when the version name differs and the local versionNo is
			// lower; for example, local 23 against server "24" shows it, but server "23" does not.
			if (!updateHelper.getVersion().equals(version)) {
				if (!(updateHelper.getVersionNo() >= Integer.parseInt(versionNo))) {
					updateHelper.showNewVewsionDiaolog(version, updateContent,
							url);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void showHtmlPage() {// 显示广告
		Intent intent = new Intent(this, HomeAdverWebActivity.class);
		// The user id comes from the first entry of UserList, so that list must not be empty here.
		intent.putExtra("url", htmlUrl + "?userId="
				+ YYGGApplication.UserList.get(0).getUid());
		intent.putExtra("title", "");
		intent.putExtra("requestType", "");
		startActivity(intent);
	}

	private RelativeLayout ZongHeReLalativeLayout;
	public RadioButton ZongHeRadioButton;
	private TextView number;
	private EditText et_dialog_if;

	@TargetApi(19)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_main);
		checkNewVersion();
		new ToGetHomeHtmlBiz(handler, this);// 首页弹出的网页
		JPushInterface.setDebugMode(true);		//调试阶段，打开调试
		registerMessageReceiver();		//注册极光推送监听
		// Static references let other classes reach this activity.
		instance = this;
		YYGGApplication.mainInstance = this;
		Intent intent = new Intent(MainActivity.this, DownloadService.class);
		startService(intent);
		UpdateConfig.setDebug(true);
		new ChangeTitle(this);
		Init();
		setData();
		setOnClick();
		singIn();//签到

		// The flag is set to true inside showIFDialog, so the invite dialog appears only on the
		// first launch.
		SharedPreferences sp=getSharedPreferences("isFristOpen", Context.MODE_PRIVATE);
		if(!sp.getBoolean("isFristOpen",false)){
			showIFDialog(sp);
		}
	}

	private void checkNewVersion() {
		new UpdateBiz(MainActivity.this, handler);
	}

	//显示邀请好友弹窗
	private void showIFDialog(final SharedPreferences sp) {
		dialog = new Dialog(this);
		View dialogView=LayoutInflater.from(this).inflate(R.layout.dialog_invite_friends,null,false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		// Back cannot dismiss the dialog; only the cancel view or the confirm button close it,
		// through onClick.
		dialog.setCancelable(false);
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.transparent)));
		View v_dialog_if_cancel=dialogView.findViewById(R.id.v_dialog_if_cancel);
		et_dialog_if=(EditText)dialogView.findViewById(R.id.et_dialog_if);
		TextView tv_dialog_if_confirm=(TextView)dialogView.findViewById(R.id.tv_dialog_if_confirm);
		v_dialog_if_cancel.setOnClickListener(this);
		tv_dialog_if_confirm.setOnClickListener(this);
		// The flag is committed before the dialog is shown, so the dialog is not shown again even
		// if it is never confirmed.
		sp.edit().putBoolean("isFristOpen",true).commit();//使他只显示一次
		dialog.show();
	}

	// 签到
	private void singIn() {
		// Signs in when no date is stored, or when the stored date differs from getDate's result;
		// SignInBiz is given the same preferences.
		SharedPreferences sp = getSharedPreferences("signDate", Context.MODE_PRIVATE);
		String date = sp.getString("signDate", null);

		if (TextUtils.isEmpty(date)) {
			// 没有签到-》签到
			new SignInBiz(this, sp);
		} else {
			Log.i(TAG, "--------singIn: data = " + getDate());
			if (!date.equals(getDate())) {
				// 判断日期不同,跨天，签到
				new SignInBiz(this, sp);
			}
		}
	}

	private void setOnClick() {
		HomepageRelativeLayout.setOnClickListener(this);
		HomepageRadioButton.setOnClickListener(this);
		XianshiRelativeLayout.setOnClickListener(this);
		XianshiRadioButton.setOnClickListener(this);
		ShoppingCarRelativeLayout.setOnClickListener(this);
		ShoppingCarRadioButton.setOnClickListener(this);
		ZongHeRadioButton.setOnClickListener(this);
		ZongHeReLalativeLayout.setOnClickListener(this);
		MineRelativeLayout.setOnClickListener(this);
		MineRadioButton.setOnClickListener(this);
		MainViewPager.setOnPageChangeListener(this);
	}

	private void setData() {
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new HomePageFragment());
		fragmentList.add(new XianshiFragment());
		fragmentList.add(new ZongHeFragment());
		fragmentList.add(new ShoppingCartFragment());
		fragmentList.add(new MyShoppingFragment());
		FragmentManager manager = this.getSupportFragmentManager();
		MainViewpagerAdapter adapter = new MainViewpagerAdapter(
				manager, fragmentList);
		MainViewPager.setAdapter(adapter);
	}

	private void Init() {
		HomepageRelativeLayout = (RelativeLayout) findViewById(R.id.HomepageRelativeLayout);
		HomepageRadioButton = (RadioButton) findViewById(R.id.HomepageRadioButton);
		XianshiRelativeLayout = (RelativeLayout) findViewById(R.id.XianshiRelativeLayout);
		XianshiRadioButton = (RadioButton) findViewById(R.id.XianshiRadioButton);
		ZongHeReLalativeLayout = (RelativeLayout) findViewById(R.id.ZongheRelativeLayout);
		ZongHeRadioButton = (RadioButton) findViewById(R.id.ZongheRadioButton);
		ShoppingCarRelativeLayout = (RelativeLayout) findViewById(R.id.ShoppingCarRelativeLayout);
		ShoppingCarRadioButton = (RadioButton) findViewById(R.id.ShoppingCarRadioButton);
		MineRelativeLayout = (RelativeLayout) findViewById(R.id.MineRelativeLayout);
		MineRadioButton = (RadioButton) findViewById(R.id.MineRadioButton);
		MainViewPager = (ViewPager) findViewById(R.id.MainViewPager);
		// With five pages, a limit of 4 keeps every fragment alive, whichever page is showing.
		MainViewPager.setOffscreenPageLimit(4);// 最多缓存四个Fragment，防止用户意外删除用户信息
		whoButton = HomepageRadioButton;
		number = (TextView) findViewById(R.id.numbers);
		updateHelper = new UpdateVersionHelper(this);
	}

	// 显示角标
	public void setNumber() {
		// Counts every goodInfo entry across all ZongHeCarlist items; for example, two items with
		// 3 and 4 goods give 7, and a total of 100 or more shows "N".
		int proNums = 0;
		for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
			for (int j = 0; j < YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().size(); j++) {
				proNums++;
			}
		}
		if (proNums != 0) {
			number.setVisibility(View.VISIBLE);
			if (proNums >= 100) {
				number.setText("N");
			} else {
				number.setText(proNums + "");
			}

		} else {
			// An empty cart hides the badge entirely instead of showing 0.
			number.setVisibility(View.GONE);
		}

	}

	// 点击效果
	public void selectButton(RadioButton button) {
		Log.i(TAG, "button==" + button + "\nwhoButton=" + whoButton);
		// Ids are compared so that selecting the already checked tab changes nothing.
		if (whoButton.getId() != button.getId()) {
			whoButton.setChecked(false);
			button.setChecked(true);
			whoButton = button;
		}

	}

	protected void onStop() {
		super.onStop();
	};

	protected void onResume() {
		// Static flag showing whether this screen is in the foreground.
		isForeground = true;
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	// 获取用户唯一标识
	@SuppressWarnings("unused")
	private String getIMEI() {
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", so hashCode is never
		// called on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// The high 64 bits come from the ANDROID_ID hash; the low 64 bits place the device id hash
		// in the upper half and OR in the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.i(TAG, "------------imei-----------" + deviceId);
		return deviceId;
	}

	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate through registerMessageReceiver.
		unregisterReceiver(mMessageReceiver);
		if (netChangeReceiver != null) {
			unregisterReceiver(netChangeReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The layout and the radio button of each tab do the same thing; the indices follow
		// fragmentList: 0 HomePage, 1 Xianshi, 2 ZongHe, 3 ShoppingCart, 4 MyShopping.
		switch (v.getId()) {
		case R.id.HomepageRelativeLayout:
			selectButton(HomepageRadioButton);
			MainViewPager.setCurrentItem(0, false);
			who = 0;
			break;
		case R.id.HomepageRadioButton:
			selectButton(HomepageRadioButton);
			MainViewPager.setCurrentItem(0, false);
			who = 0;
			break;
		case R.id.XianshiRelativeLayout:
			who = 1;
			selectButton(XianshiRadioButton);
			MainViewPager.setCurrentItem(1, false);
			break;
		case R.id.XianshiRadioButton:
			who = 1;
			selectButton(XianshiRadioButton);
			MainViewPager.setCurrentItem(1, false);
			break;
		case R.id.ZongheRelativeLayout:
			who = 2;
			selectButton(ZongHeRadioButton);
			MainViewPager.setCurrentItem(2, false);
			break;
		case R.id.ZongheRadioButton:
			who = 2;
			selectButton(ZongHeRadioButton);
			MainViewPager.setCurrentItem(2, false);
			break;
		case R.id.ShoppingCarRelativeLayout:
			who = 3;
			selectButton(ShoppingCarRadioButton);
			MainViewPager.setCurrentItem(3, false);
			break;
		case R.id.ShoppingCarRadioButton:
			who = 3;
			selectButton(ShoppingCarRadioButton);
			MainViewPager.setCurrentItem(3, false);
			break;
		case R.id.MineRelativeLayout:
			who = 4;
			selectButton(MineRadioButton);
			MainViewPager.setCurrentItem(4, false);
			break;
		case R.id.MineRadioButton:
			who = 4;
			selectButton(MineRadioButton);
			MainViewPager.setCurrentItem(4, false);
			break;
		case R.id.v_dialog_if_cancel:
			dialog.cancel();
			break;
		case R.id.tv_dialog_if_confirm:
			// Confirm stores the trimmed text of the invite field under "identifyingcode" and then
			// closes the dialog.
			SharedPreferences sp=getSharedPreferences("identifyingcode", Context.MODE_PRIVATE);
			sp.edit().putString("identifyingcode",et_dialog_if.getText().toString().trim()).commit();
			dialog.cancel();
		}
	}

	private void goLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("whoLogin", TAG);
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Runs after a swipe so that the bottom bar follows the page; it does not change who.
		switch (arg0) {
		case 0:
			selectButton(HomepageRadioButton);
			break;
		case 1:
			selectButton(XianshiRadioButton);
			break;
		case 2:
			selectButton(ZongHeRadioButton);
			break;
		case 3:
			selectButton(ShoppingCarRadioButton);
			break;
		case 4:
			selectButton(MineRadioButton);
			break;
		}
	}

	private long mExitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Exit needs two back presses within 2000 ms; for example, a press at t shows the
			// toast and records t, and a second press at t+1500 exits, while one at t+2500 only
			// shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(MainActivity.this, "再按一次退出众联商城",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis(); // 更新mExitTime
			} else {
				// Application data is cleared before the process is ended with System.exit.
				YYGGApplication.clearCash(MainActivity.this);
				System.exit(0); // 否则退出程序
			}
			// Consuming the first back press keeps the activity from finishing normally.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> pName = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			// Collects the names of all installed packages, then checks whether the requested name
			// is among them.
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
		return pName.contains(packageName);
	}

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static boolean isForeground = false;
	public static MainActivity instance = null;

	private BroadcastReceiver netChangeReceiver;
	private boolean isStart = false;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The high priority places this receiver early among ordered broadcasts for this action.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the custom message action is handled; the extras line is added only when extras
			// is not empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	public String getDate() {
		// The current time is passed in seconds as text, and the part before the first space of
		// the formatted result is used as the date that singIn compares with the stored signDate.
		String strby = DateTimeUtil.TimeTransitions(System.currentTimeMillis() / 1000
				+ "");
		String[] split = strby.split(" ");
		return split[0];
	}
}
