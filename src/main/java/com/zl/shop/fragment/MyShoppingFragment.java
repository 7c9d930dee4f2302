/*
 * Drives the account page: onCreateView binds every widget in Init, wires clicks in setOnClick and
 * fills the page in InitView from the first entry of YYGGApplication.UserList. Refreshes start in
 * initData, which hands the shared handler to GetUserBiz. The handler re-renders on message 10,
 * and on its other codes it reacts to JSON text or failure strings carried in msg.obj. Clicks on
 * the header, order rows, balances and the six-cell function grid open further screens, but only
 * after a login check and a network check. Scanning goes through a runtime permission request
 * whose grant callback starts the scanner for a result, which onActivityResult shows as a toast.
 */
package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zl.shop.Entity.MineFunctionGridViewEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MineFunctionGridViewAdapter;
import com.zl.shop.biz.GetUserBiz;
import com.zl.shop.biz.ToGetWYJStatusBiz;
import com.zl.shop.biz.UserCheckBandkaBiz;
import com.zl.shop.biz.UserSignBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.helpclass.TextParser;
import com.zl.shop.permission.PermissionUtils;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.ApplyForOpenCardActivity;
import com.zl.shop.view.ApplyWYJActivity;
import com.zl.shop.view.ChoujiangWebActivity;
import com.zl.shop.view.CreditAccountListActivity;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.MyBillListActivity;
import com.zl.shop.view.MyMessageActivity;
import com.zl.shop.view.MyShopCardBandActivity;
import com.zl.shop.view.MyShopCardBandedActivity;
import com.zl.shop.view.MyShoppingPersonalDataActivity;
import com.zl.shop.view.MyShoppingSetActivity;
import com.zl.shop.view.MyWyjRecordListActivity;
import com.zl.shop.view.MyZongHeOrderListActivity;
import com.zl.shop.view.MyshoppingSafetyCenterActivity;
import com.zl.shop.view.PublicWebActivity;
import com.zl.shop.view.QrCodeScannerActivity;
import com.zl.shop.view.RealNameAuthActivity;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MyShoppingFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	// Set to this fragment every time onCreateView runs, so it refers to the most recently created
	// instance.
	public static MyShoppingFragment instance;
	private View view;
	private ImageView MyShoppingSetTextView;// 设置按钮
	public Button landingButton; // 登录按钮
	private ImageView MyShoppingImageView;// 头像
	private MyGridView MineFunctionMyGridView;// 功能GridView
	private ArrayList<MineFunctionGridViewEntity> functionList;// 功能GridView的数据类集合
	private MineFunctionGridViewAdapter FunctionAdapter;// 功能GridView数据适配器
	public TextView tv_nickname, tv_return_date, tv_current_huan,
			tv_shouxin_edu;
	public LinearLayout ll_mine_top;
	public LinearLayout ll_waitfor_payorder, ll_waitfor_accorder,
			ll_waitfor_comentorder;
	public TextView tv_wanyongjing;
	private TextView tv_daifu_number, tv_daishouhuo_number,
			tv_daipingjia_number;
	private RelativeLayout ll_user_logined, rl_choujiang, rl_my_orderlist,integralinfo;
	private ImageView iv_request_openka, iv_sign, iv_sao_ma;
	private TextView tv_apply_edu; // 申请额度
	public TextView tv_user_phone;
	private IWXAPI api;// 微信支付API
	private LinearLayout ll_shouxin;
	private AlertDialog commonDialog;// 显示自定义的dialog
	private Intent intent;// 页面跳转
	public static final String TAG = "MyShoppingFragment";
	private LinearLayout ll_benqihuankuan, ll_wanyongjing;// 用来显示本期还款金额和玩用金金额
	private boolean isFist = true;
	// Real-name status code copied from the user record in InitView; grid cell 0 in onItemClick
	// branches on it. It starts empty and InitView swaps null for "", so equals calls on it do not
	// throw.
	private String authStatus = "";
	// Filled by toCheckBandkaStatus; both keep their last value between calls, so a response that
	// fails to parse reuses the previous flag.
	private String cardNo, cardflag;
	// Parsed from the sign-in response in toShowScoreDialog and only used to build that dialog's
	// text.
	private String addScore, signDays;// 签到增加积分和连续签到的天数
	// Text shown under the first grid cell, derived from authStatus in InitView (or a fixed hint
	// when logged out).
	private String authStatus2 = "";// 认证功能下方的状态提示语
	// Failure reason shown by showStatusDiaolog; it may be null, in which case the dialog shows
	// empty text.
	private String authSeason = "";// 认证失败的原因
	private WebView wv_choujiang = null;
	private ImageView userLevel;
	// score and level are written both by InitView (from the user record) and by toShowScoreDialog
	// (from the sign response); each path then calls setScoreText to render them.
	private String score ="";
	private String level ="";
	private TextView userScore;
	// Request code shared by the scanner launch in mPermissionGrant and the match in
	// onActivityResult; the two must stay equal.
	private static final int SCANNIN_GREQUEST_CODE = 1;

	// The single handler handed to every biz object built here; it dispatches on msg.what, and
	// because it only touches views, the calls it makes need the views bound by Init.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Re-renders the whole page from the current YYGGApplication.UserList.
			case 10:
				InitView();
				break;
			case 20:
				// The failure text travels in msg.obj as a String and is passed to MainUserfailure
				// together with the host activity.
				String failure = (String) msg.obj;
				// 判断登入时用户是否失效
				new MainUserfailure(getActivity(), failure, getActivity());
				break;
			// Posted by Init, so this WebView setup runs after onCreateView has returned and every
			// view field is already bound; it loads a page bundled in the app's assets.
			case 200:
				wv_choujiang.getSettings().setJavaScriptEnabled(true);
				wv_choujiang.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.NORMAL);
				wv_choujiang.getSettings().setUseWideViewPort(true);
				wv_choujiang.getSettings().setLoadWithOverviewMode(true);
				wv_choujiang.loadUrl("file:///android_asset/choujiang.html");
				break;
			// Opens ApplyWYJActivity with no extras.
			case 100:
				intent = new Intent(getActivity(), ApplyWYJActivity.class);
				startActivity(intent);
				break;
			// Codes 106 and 105 both carry JSON text in msg.obj, converted with toString before
			// parsing.
			case 106:
				toCheckBandkaStatus(msg.obj.toString());
				break;
			case 105:
				toShowScoreDialog(msg.obj.toString());
				break;
			}
		}
	};

	// Reads score, days, userScore and userLevel from the sign-in JSON; if parsing fails partway,
	// the fields already read keep their new values, the rest keep their old ones, and the dialog
	// is still shown.
	private void toShowScoreDialog(String signResult) {
		try {
			JSONObject jsonObject = new JSONObject(signResult);
			addScore = jsonObject.getString("score");
			signDays = jsonObject.getString("days");
			score=jsonObject.getString("userScore");
			level=jsonObject.getString("userLevel");
		} catch (Exception e) {
			Log.i(TAG, "handleMessage: jiexichucuo");
		}
		// The content view is set on the window after show(), so the inflated layout replaces the
		// AlertDialog's default content. commonDialog is the same field the status dialog uses.
		View versionView = View.inflate(getActivity(),
				R.layout.activity_user_sign, null);
		commonDialog = new AlertDialog.Builder(getActivity()).create();
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
		Window window = commonDialog.getWindow();
		window.setContentView(versionView);
		TextView tv_pay_result = (TextView) versionView
				.findViewById(R.id.tv_sign_content);
		ImageView iv_close = (ImageView) versionView.findViewById(R.id.iv_close);
		// Builds the message in three runs: the lead text with the day count at size 28 in the
		// hint colour, the earned score at size 36 in the title colour, then the closing word at
		// size 28 again.
		TextParser textParser = new TextParser();
		textParser.append("恭喜您连续签到" + "\b" + signDays + "\b天,今\n日获得", 28,
				getResources().getColor(R.color.xianshi_hint1));
		textParser.append("\b" + addScore + "\b", 36,
				getResources().getColor(R.color.home_title));
		textParser.append("积分", 28,
				getResources().getColor(R.color.xianshi_hint1));
		textParser.parse(tv_pay_result);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		// Pushes the freshly parsed userScore and userLevel into the header so it matches the
		// dialog without waiting for a reload.
		setScoreText();
	}

	// Shows the score as given and picks the level badge by exact string match. For example, level
	// "3" picks vip32x, while null or "" becomes "0" and, like any value outside "1" to "5", falls
	// through to the vip22x badge.
	private void setScoreText() {
		userScore.setText(score);
		if(TextUtils.isEmpty(level)){
			level="0";
		}
		if (level.equals("1")) {
			userLevel.setImageResource(R.drawable.vip12x);
		} else if (level.equals("2")) {
			userLevel.setImageResource(R.drawable.vip22x);
		} else if (level.equals("3")) {
			userLevel.setImageResource(R.drawable.vip32x);
		} else if (level.equals("4")) {
			userLevel.setImageResource(R.drawable.vip42x);
		} else if (level.equals("5")) {
			userLevel.setImageResource(R.drawable.vip52x);
		} else{
			userLevel.setImageResource(R.drawable.vip22x);
		}
		
	}

	// Parses the bind-card response: cardNo is read only when the raw text contains that key, and
	// flag is read every time.
	private void toCheckBandkaStatus(String bangkaResult) {
		try {
			JSONObject jsonObject = new JSONObject(bangkaResult);
			if (bangkaResult.contains("cardNo")) {
				cardNo = jsonObject.getString("cardNo");
			}
			cardflag = jsonObject.getString("flag");
		} catch (Exception e) {
			Log.i(TAG, "handleMessage: jiexichucuo");
		}
		// Flag "0" opens the binding screen, flag "1" opens the bound-card screen with cardNo as
		// an extra, and any other or missing flag opens nothing.
		if ("0".equals(cardflag)) {
			intent = new Intent(getActivity(), MyShopCardBandActivity.class);
			startActivity(intent);
		} else if ("1".equals(cardflag)) {
			intent = new Intent(getActivity(), MyShopCardBandedActivity.class);
			intent.putExtra("cardNo", cardNo);
			startActivity(intent);
		}
	}

	// The order matters: Init must bind the views before setOnClick attaches listeners and
	// InitView fills them, and the inflated root is what the fragment returns.
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.my_shopping_frament, null);
		instance = this;
		Init();
		setOnClick();
		InitView();
		return view;
	}

	// Starts a user refresh by handing the shared handler to GetUserBiz; InitView runs again only
	// when message 10 arrives.
	public void initData() {
		new GetUserBiz(getActivity(), handler);
	}

	// 实现功能GridView赋值初始化
	@SuppressLint("InflateParams")
	private void InitView() {
		// Requires both the login flag and a non-null user list; every later read uses index 0, so
		// the list is expected to hold at least one user.
		if (YYGGApplication.IsLogin && YYGGApplication.UserList != null) {
			ll_user_logined.setVisibility(View.VISIBLE);
			landingButton.setVisibility(View.GONE);
			// A real name that is null, empty or the literal text "null" is treated as missing,
			// and the user name is shown instead.
			if (YYGGApplication.UserList.get(0).getrName() != null
					&& !"".equals(YYGGApplication.UserList.get(0).getrName())
					&&!YYGGApplication.UserList.get(0).getrName().equals("null")) {
				tv_nickname
						.setText(YYGGApplication.UserList.get(0).getrName());
			} else {
				tv_nickname.setText(YYGGApplication.UserList.get(0)
						.getUserName());
			}
			if (YYGGApplication.IsLogin) {
				ImageLoaderUtil util = new ImageLoaderUtil();
				util.ImageLoader(getActivity(),
						YYGGApplication.UserList.get(0).getFaceImg(),
						MyShoppingImageView);
				authStatus = YYGGApplication.UserList.get(0)
						.getUrAuthStartus();
				authSeason = YYGGApplication.UserList.get(0).getUrAuthReason();
				// Maps the status code to the cell hint. A null code becomes "" with the
				// logged-out hint; "00", "01" and "02" get fixed text; "03" and "04" get string
				// resources; any other code leaves the previous authStatus2 in place.
				if (authStatus == null) {
					authStatus = "";
					authStatus2 = getResources().getString(R.string.xinyong_text_hint19);
				} else if (authStatus.equals("00")) {
					authStatus2 = "未认证";
				} else if (authStatus.equals("01")) {
					authStatus2 = "审核中";
				} else if (authStatus.equals("02")) {
					authStatus2 = "审核通过";
				} else if (authStatus.equals("03")) {
					authStatus2 = getActivity().getResources().getString(
							R.string.xinyong_text_hint24);
				} else if (authStatus.equals("04")) {
					authStatus2 = getActivity().getResources().getString(
							R.string.xinyong_text_hint25);
				}
				// Masks the middle of the phone number: "12345678901" keeps "123" and "8901" to
				// give "123****8901". The number must have at least 11 characters, or substring
				// throws StringIndexOutOfBoundsException.
				tv_user_phone.setText(YYGGApplication.UserList.get(0)
						.getMobilePhone().substring(0, 3)
						+ "****"
						+ YYGGApplication.UserList.get(0).getMobilePhone()
								.substring(7, 11));
				tv_shouxin_edu.setText(YYGGApplication.UserList.get(0)
						.getSurplusAmount());
				tv_current_huan.setText(YYGGApplication.UserList.get(0)
						.getIpfAmount());
				tv_wanyongjing.setText(YYGGApplication.UserList.get(0)
						.getUrWanyongjinAmount());
				tv_return_date.setText(YYGGApplication.UserList.get(0)
						.getIpfTime());
				// The user record's score and level feed the same header path as the sign-in
				// result.
				score=YYGGApplication.UserList.get(0).getUserScoer();
				level=YYGGApplication.UserList.get(0).getUserLevel();
				setScoreText();
				// Each order-count badge is shown only when its count is neither null nor "0"; for
				// example "3" shows the badge with 3, and "0" hides it.
				if (YYGGApplication.UserList.get(0).getCountPayment() != null
						&& !YYGGApplication.UserList.get(0).getCountPayment()
								.equals("0")) {
					tv_daifu_number.setVisibility(View.VISIBLE);
					tv_daifu_number.setText(YYGGApplication.UserList.get(
							0).getCountPayment());
				} else {
					tv_daifu_number.setVisibility(View.GONE);
				}
				if (YYGGApplication.UserList.get(0).getCountDelivered() != null
						&& !YYGGApplication.UserList.get(0)
								.getCountDelivered().equals("0")) {
					tv_daishouhuo_number.setVisibility(View.VISIBLE);
					tv_daishouhuo_number.setText(YYGGApplication.UserList.get(
							0).getCountDelivered());
				} else {
					tv_daishouhuo_number.setVisibility(View.GONE);
				}
				if (YYGGApplication.UserList.get(0).getCountReceived() != null
						&& !YYGGApplication.UserList.get(0)
								.getCountReceived().equals("0")) {
					tv_daipingjia_number.setVisibility(View.VISIBLE);
					tv_daipingjia_number.setText(YYGGApplication.UserList.get(
							0).getCountReceived());
				} else {
					tv_daipingjia_number.setVisibility(View.GONE);
				}
			}
		} else {
			// Logged-out state: shows the login button, resets the avatar and the three amount
			// fields to the zero string, and gives the first grid cell the generic hint.
			authStatus2 =getResources().getString(R.string.xinyong_text_hint19);
			ll_user_logined.setVisibility(View.GONE);
			landingButton.setVisibility(View.VISIBLE);
			MyShoppingImageView.setImageResource(R.drawable.user_image2x);
			tv_shouxin_edu.setText(getActivity().getResources().getString(
					R.string.zero));
			tv_current_huan.setText(getActivity().getResources().getString(
					R.string.zero));
			tv_return_date.setText(getActivity().getResources().getString(
					R.string.zero));
		}
		// 功能数据初始化
		functionList = new ArrayList<MineFunctionGridViewEntity>();
		// image, functionName and functionHint are parallel arrays indexed by grid position, and
		// the positions must match the cases in onItemClick (0 auth, 1 bills, 2 messages, 3 safety
		// centre, 4 bind card, 5 wanyongjin records).
		int[] image = { R.drawable.mine_renzheng, R.drawable.mine_zhangdang,
				R.drawable.mine_xiaoxi, R.drawable.mine_anquanzhonxin,R.drawable.bang_ka,R.drawable.mine_wyj };
		String[] functionName = { getResources().getString(R.string.xinyong_text_hint9), getResources().getString(R.string.xinyong_text_hint11),
				getResources().getString(R.string.xinyong_text_hint14), getResources().getString(R.string.xinyong_text_hint16),
				getResources().getString(R.string.xinyong_text_hint29), getResources().getString(R.string.xinyong_text_hint26)};
		String[] functionHint = { authStatus2, getResources().getString(R.string.xinyong_text_hint19),
				getResources().getString(R.string.xinyong_text_hint19), getResources().getString(R.string.xinyong_text_hint17),
				getResources().getString(R.string.xinyong_text_hint30),getResources().getString(R.string.xinyong_text_hint10)};
		// The loop length comes from functionName, so image and functionHint need at least as many
		// entries or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < functionName.length; i++) {
			MineFunctionGridViewEntity entity = new MineFunctionGridViewEntity();
			entity.setImage(image[i]);
			entity.setFunctionName(functionName[i]);
			entity.setFunctionHint(functionHint[i]);
			functionList.add(entity);
		}
		// The adapter receives authStatus as well as the list, and the list is rebuilt on every
		// InitView call.
		FunctionAdapter = new MineFunctionGridViewAdapter(getActivity(),
				functionList, authStatus);
		MineFunctionMyGridView.setAdapter(FunctionAdapter);

	}

	// Refreshes only when MainActivity reports tab 4 as current and the user is logged in;
	// setUserVisibleHint can trigger a second refresh for the same visit.
	@Override
	public void onResume() {
		super.onResume();
		if (MainActivity.instance.who == 4) {
			if (YYGGApplication.IsLogin) {
				initData();
			}
		}
	}

	// Becoming visible while logged in triggers a refresh; hiding the page does nothing.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i(TAG, "-----------setUserVisibleHint-----------");
		if (isVisibleToUser) {
			if (YYGGApplication.IsLogin) {
				initData();
			}
		}
	}

	// Needs Init to have run, since every listener target is a field bound there.
	private void setOnClick() {
		MyShoppingSetTextView.setOnClickListener(this);
		ll_mine_top.setOnClickListener(this);
		landingButton.setOnClickListener(this);
		MyShoppingImageView.setOnClickListener(this);
		MineFunctionMyGridView.setOnItemClickListener(this);
		iv_request_openka.setOnClickListener(this);
		iv_sign.setOnClickListener(this);
		tv_apply_edu.setOnClickListener(this);
		ll_shouxin.setOnClickListener(this);
		ll_benqihuankuan.setOnClickListener(this);
		ll_wanyongjing.setOnClickListener(this);
		rl_my_orderlist.setOnClickListener(this);
		MineFunctionMyGridView.setOnItemClickListener(this);
		ll_waitfor_payorder.setOnClickListener(this);
		ll_waitfor_accorder.setOnClickListener(this);
		ll_waitfor_comentorder.setOnClickListener(this);
		rl_choujiang.setOnClickListener(this);
		iv_sao_ma.setOnClickListener(this);
		integralinfo.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void Init() {
		MyShoppingSetTextView = (ImageView) view
				.findViewById(R.id.iv_setting);
		ll_mine_top = (LinearLayout) view.findViewById(R.id.ll_mine_top);
		ll_user_logined = (RelativeLayout) view
				.findViewById(R.id.ll_user_logined);
		landingButton = (Button) view.findViewById(R.id.landingButton);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		MyShoppingImageView = (ImageView) view
				.findViewById(R.id.MyShoppingImageView);
		MineFunctionMyGridView = (MyGridView) view
				.findViewById(R.id.MineFunctionMyGridView);
		// The grid is made non-focusable.
		MineFunctionMyGridView.setFocusable(false);
		iv_request_openka = (ImageView) view
				.findViewById(R.id.iv_request_openka);
		iv_sign = (ImageView) view.findViewById(R.id.iv_sign);
		iv_sao_ma = (ImageView) view.findViewById(R.id.iv_sao_ma);
		tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
		tv_apply_edu = (TextView) view.findViewById(R.id.tv_apply_edu);
		tv_shouxin_edu = (TextView) view.findViewById(R.id.tv_shouxin_edu);
		tv_current_huan = (TextView) view.findViewById(R.id.tv_current_huan);
		tv_return_date = (TextView) view.findViewById(R.id.tv_return_date);
		tv_wanyongjing = (TextView) view.findViewById(R.id.tv_wanyongjing);
		ll_shouxin = (LinearLayout) view.findViewById(R.id.ll_shouxin);
		wv_choujiang = (WebView) view.findViewById(R.id.wv_choujiang);
		rl_choujiang = (RelativeLayout) view.findViewById(R.id.rl_choujiang);
		ll_benqihuankuan = (LinearLayout) view
				.findViewById(R.id.ll_benqihuankuan);
		ll_wanyongjing = (LinearLayout) view.findViewById(R.id.ll_wanyongjing);
		rl_my_orderlist = (RelativeLayout) view.findViewById(R.id.rl_my_orderlist);
		ll_waitfor_payorder = (LinearLayout) view.findViewById(R.id.ll_waitfor_payorder);
		ll_waitfor_accorder = (LinearLayout) view.findViewById(R.id.ll_waitfor_accorder);
		ll_waitfor_comentorder = (LinearLayout) view.findViewById(R.id.ll_waitfor_comentorder);
		tv_daifu_number = (TextView) view.findViewById(R.id.tv_daifu_number);
		tv_daishouhuo_number = (TextView) view.findViewById(R.id.tv_daishouhuo_number);
		tv_daipingjia_number = (TextView) view.findViewById(R.id.tv_daipingjia_number);
		integralinfo=(RelativeLayout) view.findViewById(R.id.integralinfo);
		userScore=(TextView) view.findViewById(R.id.num);
		userLevel=(ImageView) view.findViewById(R.id.grade_imag);
		// Defers the WebView setup through the handler rather than doing it inline.
		handler.sendEmptyMessage(200);
	}

	// Dispatches on the clicked view's id. The login check comes first and the network check
	// second, so a logged-out user goes to LoginActivity even when offline.
	@Override
	public void onClick(View view) {
		// When logged in and offline, every click only shows the error toast.
		if (YYGGApplication.IsLogin) {
			if (YYGGApplication.isNetworkConnected(getActivity())) {
				if (view.getId() == R.id.iv_setting) {
					boolean who = YYGGApplication.IsLogin;
					Intent intent = new Intent(getActivity(), MyShoppingSetActivity.class);
					startActivity(intent);
				} else if (view.getId() == R.id.MyShoppingImageView) {
					Intent intent = new Intent(getActivity(), MyShoppingPersonalDataActivity.class);
					startActivity(intent);
				} else if (view.getId() == R.id.iv_sign) {
					// The loading frame is created before the request and handed to UserSignBiz;
					// on the offline path it is closed here, since no request will take it.
					LoadFrame loadFrame = new LoadFrame(getActivity(), "");
					if (YYGGApplication.isNetworkConnected(getActivity())) {
						new UserSignBiz(getActivity(), loadFrame, handler);
					} else {
						new ToastShow(getActivity(), getResources().getString(R.string.error));
						loadFrame.clossDialog();
					}
				} else if (view.getId() == R.id.landingButton) {
					// Passes whoLogin so the login screen can tell which page opened it; this
					// branch runs only when the user is already logged in.
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("whoLogin", "MyShoppingFragment");
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.in_from_top, R.anim.out_from_no);
				} else if (view.getId() == R.id.iv_request_openka) {
					Intent intent = new Intent(getActivity(),
							ApplyForOpenCardActivity.class);
					intent.putExtra("applyType", "applyedu");
					startActivity(intent);
				} else if (view.getId() == R.id.iv_sao_ma) {
					// 先申请权限，授权后再打开扫码页面
					PermissionUtils.requestMultiPermissions(getActivity(),TAG,mPermissionGrant);
					
				} else if (view.getId() == R.id.ll_shouxin) {
					Intent intent = new Intent(getActivity(),
							CreditAccountListActivity.class);
					startActivity(intent);
				} else if(view.getId()==R.id.ll_benqihuankuan){
					Intent intent = new Intent(getActivity(),MyBillListActivity.class);
					startActivity(intent);
				} else if(view.getId()==R.id.ll_wanyongjing){
					// The wanyongjin status request gets the handler and a loading frame; no frame
					// is created when offline.
					if (YYGGApplication.isNetworkConnected(getActivity())) {
						LoadFrame loadFrame = new LoadFrame(getActivity(), "");
						new ToGetWYJStatusBiz(handler, getActivity(), loadFrame);
					}else {
						new ToastShow(getActivity(), getActivity().getResources().getString(R.string.error));
					} 
				} else if(view.getId()==R.id.rl_my_orderlist){
					Intent intent = new Intent(getActivity(),MyZongHeOrderListActivity.class);
					// All four order entries open the same list screen and differ only in
					// waitType: alltype, waitPay, waitAcc or waitComent.
					intent.putExtra("waitType", "alltype");
					startActivity(intent);
				} else if(view.getId()==R.id.ll_waitfor_payorder){
					Intent intent = new Intent(getActivity(),MyZongHeOrderListActivity.class);
					intent.putExtra("waitType", "waitPay");
					startActivity(intent);
				} else if(view.getId()==R.id.ll_waitfor_accorder){
					Intent intent = new Intent(getActivity(),MyZongHeOrderListActivity.class);
					intent.putExtra("waitType", "waitAcc");
					startActivity(intent);
				} else if(view.getId()==R.id.ll_waitfor_comentorder){
					Intent intent = new Intent(getActivity(),MyZongHeOrderListActivity.class);
					intent.putExtra("waitType", "waitComent");
					startActivity(intent);
				} else if(view.getId()==R.id.rl_choujiang){
					Intent intent = new Intent(getActivity(),ChoujiangWebActivity.class);
					// The prize page address carries the first user's uid as the userId query
					// parameter, and requestType tells the web screen which mode to use.
					intent.putExtra("url", "https://shop.example/prize.htm?userId="+YYGGApplication.UserList.get(0).getUid());
					intent.putExtra("requestType", "choujiang");
					intent.putExtra("title", getResources().getString(R.string.user_choujiang));
					startActivity(intent);
				}
				else if(view.getId()==R.id.integralinfo){
					// Opens the public web screen on the membership rules page with an empty
					// requestType.
					Intent intent=new Intent(getActivity(),PublicWebActivity.class);
					intent.putExtra("title", "会员等级规则");
					intent.putExtra("url", "https://shop.example/html5/integrate.htm");
					intent.putExtra("requestType", "");
					startActivity(intent);
				}
			} else {
				new ToastShow(getActivity(), getActivity().getResources()
						.getString(R.string.error));
			}
		} else {
				// Logged-out clicks open LoginActivity without the whoLogin extra, unlike the grid
				// path.
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same login and network guards as onClick, but the logged-out path here adds whoLogin.
		if (YYGGApplication.IsLogin) {
			if (YYGGApplication.isNetworkConnected(getActivity())) {
				// Positions follow the order of the arrays built in InitView.
				if (parent.getId() == R.id.MineFunctionMyGridView) {
					switch (position) {
					case 0:
						// An empty or unknown status code matches no branch and the click does
						// nothing; "03" opens the dialog that shows the failure reason.
						if (authStatus.equals("00")) {
							intent = new Intent(getActivity(), RealNameAuthActivity.class);
							startActivity(intent);
						} else if (authStatus.equals("01")) {
							new ToastShow(getActivity(), "您的资料正在审核中...");
						} else if (authStatus.equals("02")) {
							new ToastShow(getActivity(), "您已通过认证");
						} else if (authStatus.equals("03")) {
							showStatusDiaolog();
						} else if (authStatus.equals("04")) {
							new ToastShow(getActivity(), "您的账户已冻结，请联系客服！");
						}
						break;
					case 1:
						intent = new Intent(getActivity(), MyBillListActivity.class);
						startActivity(intent);
						break;
					case 2:
						intent = new Intent(getActivity(), MyMessageActivity.class);
						startActivity(intent);
						break;
					case 3:
						intent = new Intent(getActivity(), MyshoppingSafetyCenterActivity.class);
						startActivity(intent);
						break;
					case 4:
						// Checks bind-card status through UserCheckBandkaBiz; the reply comes back
						// to the handler as message 106 and is routed by toCheckBandkaStatus.
						LoadFrame loadFrame = new LoadFrame(getActivity(), "");
						if (YYGGApplication.isNetworkConnected(getActivity())) {
							new UserCheckBandkaBiz(getActivity(), loadFrame, handler);
						} else {
							new ToastShow(getActivity(), getResources().getString(R.string.error));
							loadFrame.clossDialog();
						}
						break;
					case 5:
						intent = new Intent(getActivity(), MyWyjRecordListActivity.class);
						startActivity(intent);
						break;
					}
				}
			} else {
				new ToastShow(getActivity(), getActivity().getResources()
						.getString(R.string.error));
			}
		} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("whoLogin", "MyShoppingFragment");// 用于区分是从哪个页面跳转到注册登录页面的
				startActivity(intent);
		}
	}
	
	// Shows the failed-verification dialog; it reuses commonDialog, so this dialog's close and
	// action buttons dismiss whatever commonDialog refers to when they are tapped.
	public void showStatusDiaolog() {
		View realNameView = View.inflate(getActivity(), R.layout.realname_status_dialog, null);
		commonDialog = new AlertDialog.Builder(getActivity()).create();
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.show();
		Window window = commonDialog.getWindow();
		window.setContentView(realNameView);
		TextView tv_realstatus_desc = (TextView) realNameView.findViewById(R.id.tv_realstatus_desc);
		Button btn_to_realname = (Button) realNameView.findViewById(R.id.btn_to_realname);
		// A null reason is shown as empty text.
		if (authSeason != null) {
			tv_realstatus_desc.setText(authSeason);
		} else { 
			tv_realstatus_desc.setText("");
		}
		ImageView iv_close_dialog = (ImageView) realNameView
				.findViewById(R.id.iv_close_dialog);
		iv_close_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commonDialog.dismiss();
			}
		});
		// Opens RealNameAuthActivity first, then dismisses the dialog.
		btn_to_realname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), RealNameAuthActivity.class);
				startActivity(intent);
				commonDialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scanner's request code is handled; other results only reach the superclass.
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// Only a successful scan is shown; the scanned text is read from the "result" extra
			// and shown as a toast.
			if (resultCode == getActivity().RESULT_OK) {
				Bundle bundle = data.getExtras();
				// 显示扫描到的内容
				new ToastShow(getActivity(), bundle.getString("result"));
			}
			break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Hands the permission outcome back to PermissionUtils, which reports granted requests to
		// mPermissionGrant.
		PermissionUtils.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
	}

	// Callback for granted permissions: request codes 4, 7, 8 and 100 all open the QR scanner for
	// a result under SCANNIN_GREQUEST_CODE with FLAG_ACTIVITY_CLEAR_TOP, and any other code is
	// ignored.
	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
			switch (requestCode) {
			case 4:
				intent = new Intent(getActivity(), QrCodeScannerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent,SCANNIN_GREQUEST_CODE);
				break;
			case 7:
				intent = new Intent(getActivity(), QrCodeScannerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent,SCANNIN_GREQUEST_CODE);
				break;
			case 8:
				intent = new Intent(getActivity(), QrCodeScannerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent,SCANNIN_GREQUEST_CODE);
				break;
			case 100:
				intent = new Intent(getActivity(), QrCodeScannerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent,SCANNIN_GREQUEST_CODE);
				break;
			default:
				break;
			}
		}
	};
}
