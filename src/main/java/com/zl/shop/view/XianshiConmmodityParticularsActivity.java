/*
 * Shows a product detail screen as three swipeable pages tied to three radio tabs, with a text
 * view under the tabs that slides to the chosen tab. The Handler is the hub: message 302 starts a
 * request for instalment periods, message 301 takes the result and picks a default period and
 * per-period price, message 1 plays the tab slide, and message 101 reruns the first-tab check.
 * setData must run before the instalment row or the buy button can use bottomDiaolog, because only
 * setData creates it and schedules the period request. The public fields hold what the cart and
 * order paths send on.
 */
package com.zl.shop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.GoodsDetailsPeriodsEntity;
import com.zl.shop.Entity.GoodsDetailsPeriodsListEntity;
import com.zl.shop.Entity.XianshiGoodsDetailsEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyAdapter;
import com.zl.shop.adapter.adapter.MyShoppingRecordFragmentAdapter;
import com.zl.shop.biz.GoodsDetailsPeriodListBiz;
import com.zl.shop.custom.view.BottomAlertDialog;
import com.zl.shop.custom.view.IndexViewPager;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.fragment.XianshiGoodsDetailsFragment;
import com.zl.shop.fragment.XianshiGoodsDetailsFragment2;
import com.zl.shop.fragment.XianshiGoodsDetailsFragment3;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.ImageTools;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;

import java.math.BigDecimal;
import java.util.ArrayList;

public class XianshiConmmodityParticularsActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Static handle to the current screen, assigned in onCreate so other classes can reach its
	 * public fields and views.
	 */
	public static XianshiConmmodityParticularsActivity instance = null;

	public IndexViewPager ViewPager;
	private ImageView ReturnButton;

	private int screenWidth;
	private MyShoppingRecordFragmentAdapter adapter;
	public LinearLayout ll_bottm_layout;
	private ImageView iv_share_weixin;
	private RadioGroup radioGroup1;
	public RadioButton radio0, radio1, radio2;
	private RadioButton whoButton;
	private TextView select;
	private Intent intent;
	private AnimationSet mAnimationSet;
	/**
	 * start_location1 holds the window x of the tab the indicator now sits under; each tab change
	 * compares the target tab's x with it and animates only when they differ.
	 */
	private int[] start_location1, end_location1;
	/**
	 * Index of the tab being moved to, as "0", "1" or "2"; setAnim reads it, and only these three
	 * values are ever assigned.
	 */
	private String who = "0";

	public TextView tv_yuegong_min, tv_yuegong_min_hint, tv_total_price;
	public RelativeLayout rl_yuegong, rl_total_price;
	/**
	 * Stays null until setData first schedules a request, is emptied while the request runs, and
	 * holds period groups once message 301 arrives.
	 */
	private ArrayList<GoodsDetailsPeriodsListEntity> periodList = null;
	private boolean isHadMerchant = false;
	/**
	 * Created on the main thread without a looper argument, so messages are handled on the main
	 * looper and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				select.startAnimation(mAnimationSet);
				break;
			case 101:
				slectedButton(); 
				break;
			case 301: // 期数列表返回
				periodList = (ArrayList<GoodsDetailsPeriodsListEntity>) msg.obj;
				// Expects at least one group whose per list is non-empty; the last entry of the
				// first group becomes the default period.
				ArrayList<GoodsDetailsPeriodsEntity> perlist = periodList.get(0).getPerlist();
				perid = perlist.get(perlist.size() - 1).getPerid();
				// The period count arrives as text and is parsed here, so a non-numeric value
				// throws NumberFormatException.
				perNums = Integer.parseInt(perlist.get(perlist.size() - 1).getPer());
				perRate = perlist.get(perlist.size() - 1).getRate();
				
				goodsSignPrice = periodList.get(0).getProprice();
				BigDecimal proAmount = new BigDecimal(goodsSignPrice);
				BigDecimal bgPerNum = new BigDecimal(perNums);
				BigDecimal bgPerRate = new BigDecimal(perRate);
				// Per-period price is the signed price divided by the period count, rounded half
				// up to two places: "1200" over 12 gives 100.00, and "1000" over 3 gives 333.333,
				// stored as "333.33".
				BigDecimal proAmount2 = proAmount.divide(bgPerNum, 2,BigDecimal.ROUND_HALF_UP);
				perPrice = proAmount2.toString();
				// isShow is set only when the instalment row was tapped before any periods had
				// loaded, so the dialog opens once when they arrive; clearing it keeps later
				// refreshes from reopening it.
				if (isShow) {
					isShow = false;
					bottomDiaolog.showDialog(periodList);
				}
				break;

			case 302: // 请求期数列
				// Emptying the list first makes the buy-now check for an empty list ask for a
				// period until the new result arrives.
				periodList = new ArrayList<GoodsDetailsPeriodsListEntity>();
				frame = new LoadFrame(XianshiConmmodityParticularsActivity.this, "");
				// Inside handleMessage, this refers to the Handler, not the Activity; both are
				// passed, along with the loading frame and the product and category ids.
				new GoodsDetailsPeriodListBiz(XianshiConmmodityParticularsActivity.this, this, frame, TAG, proId, "", "", "", categryId);
				break;
			}
		}
	};
	private LoadFrame frame;
	public String requestType;
	private ArrayList<Fragment> fragmentList;
	public String proId;
	public String isQuaneToBuy = "";
	public String categryId = "";// 商品签，综合分类需要
	public String categrydesc = "";
	private static final String TAG = "ParticularsActivity";
	public String goodsSignPrice; // 商品签价，综合传递分期商品信息需要
	public String perid = "";
	public int perNums = 0;
	public String perRate = "";
	/**
	 * Passed on unchanged to the cart and the order screen.
	 */
	public String proAmount0;
	private boolean isShow = false;
	public XianshiGoodsDetailsEntity goodsDetails;
	public String goodsDetailsHtml;
	public String perPrice;
	/**
	 * Purchase quantity, 1 unless another class changes this public field before buy or
	 * add-to-cart.
	 */
	public int goodsNum = 1;
	/**
	 * Stock count; zero blocks both adding to the cart and buying in "zonghe" mode.
	 */
	public int kunCunNum;
	public Button btn_buynow, btn_shoping_cart;
	private BottomAlertDialog bottomDiaolog;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration must precede setContentView and Init only as far as the application list is
		// concerned; the view lookups in Init need the layout set first.
		YYGGApplication.instance.addActivity(this); // 管理所有的Activity
		new ChangeAppTitle(this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		setContentView(R.layout.xianshi_goods_details);
		instance = this;
		// Init reads the intent extras and views, InitFragment needs the pager it found, and
		// setOnClick needs every view, so this order must hold.
		Init();
		InitFragment();
		setOnClick();
	}

	/**
	 * Public entry that lays out the bottom bar by requestType: in "zonghe" with isQuaneToBuy "00"
	 * it shows the total price and makes no period request; every other case shows the instalment
	 * row and requests periods 600 ms later. Each call also replaces bottomDiaolog.
	 */
	public void setData() {
		if (requestType.equals("zonghe")) {
			btn_shoping_cart.setVisibility(View.VISIBLE);
			btn_buynow.setVisibility(View.VISIBLE);
			iv_share_weixin.setImageResource(R.drawable.gouwuche_gray2x);
			if (isQuaneToBuy.equals("00")) {
				rl_yuegong.setVisibility(View.GONE);
				rl_total_price.setVisibility(View.VISIBLE);
			} else {
				rl_yuegong.setVisibility(View.VISIBLE);
				tv_yuegong_min_hint.setText("请选择期数");
				tv_yuegong_min.setVisibility(View.GONE);
				rl_total_price.setVisibility(View.GONE);
				handler.sendEmptyMessageDelayed(302, 600);
			}
		} else {
			rl_total_price.setVisibility(View.GONE);
			rl_yuegong.setVisibility(View.VISIBLE);
			btn_shoping_cart.setVisibility(View.GONE);
			handler.sendEmptyMessageDelayed(302, 600);
		}
		// Built after the request is scheduled but long before the 600 ms delay ends, so message
		// 301 always finds a dialog to show.
		bottomDiaolog = new BottomAlertDialog(this, "goods_details_yuegong",
				R.layout.xianshi_goods_details_yuegong, requestType);
	}

	private void setOnClick() {
		radio0.setOnClickListener(this);
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);

		ReturnButton.setOnClickListener(this);
		rl_yuegong.setOnClickListener(this);
		btn_buynow.setOnClickListener(this);
		btn_shoping_cart.setOnClickListener(this);
		iv_share_weixin.setOnClickListener(this);
		ViewPager.setOnPageChangeListener(this);
	}

	private void InitFragment() {
		// Page order here defines the indexes 0 to 2 that the tab and page handlers use.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new XianshiGoodsDetailsFragment());
		fragmentList.add(new XianshiGoodsDetailsFragment2());
		fragmentList.add(new XianshiGoodsDetailsFragment3());

		FragmentManager manage = getSupportFragmentManager();
		MyAdapter adpters = new MyAdapter(manage, fragmentList);
		ViewPager.setAdapter(adpters);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		ViewPager = (IndexViewPager) findViewById(R.id.ViewPager);
		// A limit of 2 keeps all three pages alive, so that a jump from the first page to the
		// reviews finds that page attached when it is shown.
		ViewPager.setOffscreenPageLimit(2);
		// Init runs before layout, so the window position read at its end is usually zero;
		// onWindowFocusChanged reads it again once the window has been laid out.
		ViewPager.setScanScroll(true);
		ll_bottm_layout = (LinearLayout) findViewById(R.id.ll_bottm_layout);
		iv_share_weixin = (ImageView) findViewById(R.id.iv_share_weixin);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		ReturnButton = (ImageView) findViewById(R.id.ReturnButton);
		proId = getIntent().getStringExtra("proId");
		requestType = getIntent().getStringExtra("requestType");
		tv_yuegong_min = (TextView) findViewById(R.id.tv_yuegong_min);
		tv_yuegong_min_hint = (TextView) findViewById(R.id.tv_yuegong_min_hint);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		rl_yuegong = (RelativeLayout) findViewById(R.id.rl_yuegong);
		rl_total_price = (RelativeLayout) findViewById(R.id.rl_total_price);
		btn_buynow = (Button) findViewById(R.id.btn_buynow);
		btn_shoping_cart = (Button) findViewById(R.id.btn_shoping_cart);
		select = (TextView) findViewById(R.id.details_select);
		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) select.getLayoutParams(); // 取控件textView当前的布局参数
		// Forces the indicator to 100 pixels wide; setAnim only moves it sideways, so this width
		// is kept.
		linearParams1.width = 100;// 控件的宽强制设成100
		select.setLayoutParams(linearParams1); // 使设置好的布局参数应用到控件

		start_location1 = new int[2];
		radio0.getLocationInWindow(start_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
		whoButton = radio0;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			start_location1 = new int[2];
			radio0.getLocationInWindow(start_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
			// Resetting start_location1 to the first tab's current x and then calling
			// slectedButton makes the guard there pass whenever the first tab is checked, snapping
			// the pager to page 0 each time the window regains focus.
			slectedButton();
		}
	}

	// 监听滑动页面
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Acts only while the first tab is checked and the stored x matches its current x; it then
	 * shows page 0 and plays a zero-length slide that puts the indicator at that tab.
	 */
	private void slectedButton() {
		if (radioGroup1.getCheckedRadioButtonId() == R.id.radio0) {
			int[] start = new int[2];
			radio0.getLocationInWindow(start); // 获取在当前窗口内的绝对坐标，包括状态栏
			// When the positions differ, nothing happens; this branch is left empty.
			if (start_location1[0] != start[0]) {
			} else {
				who = "0";
				ViewPager.setCurrentItem(0, false);
				end_location1 = new int[2];
				radio0.getLocationInWindow(end_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
				setAnim(start_location1, end_location1);
				// start keeps the x read just above, so the stored position now belongs to the
				// first tab.
				start_location1 = start;
			}

		}
	}

	/**
	 * Runs after a swipe: checks the matching tab, slides the indicator there when its x differs
	 * from the stored one, and shows the bottom bar on pages 0 and 2 only.
	 */
	@Override
	public void onPageSelected(int pageIndex) {
		// 判断滑动到的页面
		if (pageIndex == 0) {
			selectButton(radio0);
			int[] start = new int[2];
			radio0.getLocationInWindow(start); // 获取在当前窗口内的绝对坐标，包括状态栏
			if (start_location1[0] != start[0]) {
				who = "0";
				ViewPager.setCurrentItem(0, false);
				end_location1 = new int[2];
				radio0.getLocationInWindow(end_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
				// TranslateAnimation takes deltas from the indicator's own layout position, so
				// window x values work as offsets: moving from a tab at x 0 to one at x 360 slides
				// it from offset 0 to 360.
				setAnim(start_location1, end_location1);
				start_location1 = start;
			} else {

			}
			ll_bottm_layout.setVisibility(View.VISIBLE);
		} else if (pageIndex == 1) {
			selectButton(radio1);
			int[] start = new int[2];
			radio1.getLocationInWindow(start); // 获取在当前窗口内的绝对坐标，包括状态栏
			if (start_location1[0] != start[0]) {
				who = "1";
				ViewPager.setCurrentItem(1, false);
				end_location1 = new int[2];
				radio1.getLocationInWindow(end_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
				setAnim(start_location1, end_location1);
				start_location1 = start;
			} else {

			}
			// Page 1 hides the purchase bar; pages 0 and 2 show it.
			ll_bottm_layout.setVisibility(View.GONE);
		} else if (pageIndex == 2) {
			selectButton(radio2);
			int[] start = new int[2];
			radio2.getLocationInWindow(start); // 获取在当前窗口内的绝对坐标，包括状态栏
			if (start_location1[0] != start[0]) {
				who = "2";
				ViewPager.setCurrentItem(2, false);
				end_location1 = new int[2];
				radio2.getLocationInWindow(end_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
				setAnim(start_location1, end_location1);
				start_location1 = start;
			} else {

			}
			ll_bottm_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps whoButton as the single checked tab: the old one is unchecked before the new one is
	 * checked, and picking the current tab changes nothing.
	 */
	public void selectButton(RadioButton button) {
		if (whoButton.getId() != button.getId()) {
			whoButton.setChecked(false);
			button.setChecked(true);
			whoButton = button;
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.radio0) {
			int[] start = new int[2];
			radio0.getLocationInWindow(start); // 获取在当前窗口内的绝对坐标，包括状态栏
			if (start_location1[0] == start[0]) {

			} else {
				who = "0";
				end_location1 = new int[2];
				radio0.getLocationInWindow(end_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
				setAnim(start_location1, end_location1);
				// start_location1 is updated before the page changes, so if the pager reports the
				// change through onPageSelected, its guard finds equal positions and skips a
				// second slide.
				start_location1 = start;
				ViewPager.setCurrentItem(0, false);
			}
			ll_bottm_layout.setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.radio1) {
			int[] start = new int[2];
			radio1.getLocationInWindow(start); // 获取在当前窗口内的绝对坐标，包括状态栏
			if (start_location1[0] != start[0]) {
				who = "1";
				ViewPager.setCurrentItem(1, false);
				end_location1 = new int[2];
				radio1.getLocationInWindow(end_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
				setAnim(start_location1, end_location1);
				start_location1 = start;
			} else {

			}
			ll_bottm_layout.setVisibility(View.GONE);
		} else if (view.getId() == R.id.radio2) {
			int[] start = new int[2];
			radio2.getLocationInWindow(start); // 获取在当前窗口内的绝对坐标，包括状态栏
			if (start_location1[0] != start[0]) {
				who = "2";
				ViewPager.setCurrentItem(2, false);
				end_location1 = new int[2];
				radio2.getLocationInWindow(end_location1); // 获取在当前窗口内的绝对坐标，包括状态栏
				setAnim(start_location1, end_location1);
				start_location1 = start;
			} else {

			}
			ll_bottm_layout.setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.ReturnButton) {
			finish();
		} else if (view.getId() == R.id.btn_shoping_cart) { // 加入购物车
				// Adding needs stock; outside "00" mode it also needs the period fields that
				// message 301 fills with its default choice.
				if (kunCunNum != 0) {
					if (isQuaneToBuy.equals("00")) {
						toAddCart();
					} else {
						if (perNums != 0 && !TextUtils.isEmpty(perid) && !TextUtils.isEmpty(perRate)) {
							toAddCart();
						} else {
							new ToastShow(this, "请选择分期期数");
						}
					}
				} else {
					new ToastShow(this, "该商品暂时缺货");
				}
		} else if (view.getId() == R.id.btn_buynow) {
			if (YYGGApplication.IsLogin) {
				// "tejia" sends only requestType to the order screen; "zonghe" and "xianshi" add
				// their own extras below.
				if (requestType.equals("tejia")) {
					intent = new Intent(this, GoodsOrderConfirmActivity.class);
				} else if (requestType.equals("zonghe")) {
					if (kunCunNum == 0) {
						new ToastShow(this, "该商品暂时缺货");
						return;
					}
					intent = new Intent(this, ZongHeGoodsOrderConfirmActivity.class);

					if (!isQuaneToBuy.equals("00")) {
						// periodList is emptied when a request starts, so this also catches a tap
						// made while periods are still loading.
						if (periodList.size() == 0) {
							new ToastShow(this, "请选择分期期数");
							return;
						}
						if (TextUtils.isEmpty(perid)) {
							// With no period chosen, this falls back to the same default as
							// message 301: the last entry of the first group.
							perid = periodList.get(0).getPerlist().get(periodList.get(0).getPerlist().size() - 1).getPerid();
						}
						intent.putExtra("perid", perid);// 分期
						intent.putExtra("perNums", "" + perNums);// 分期期数
						intent.putExtra("perRate", perRate);
						intent.putExtra("perPrice", perPrice);// 期数单价
					}
					intent.putExtra("goodsNum", "" + goodsNum);// 购买数量
					intent.putExtra("proAmount0", proAmount0);
					intent.putExtra("isQuaneToBuy", isQuaneToBuy);

					intent.putExtra("categryId", categryId);
					intent.putExtra("categrydesc", categrydesc);
					intent.putExtra("goodsSignPrice", goodsSignPrice);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("goodsDetails", goodsDetails);
					intent.putExtras(mBundle);

				} else if (requestType.equals("xianshi")) {
					intent = new Intent(this, GoodsOrderConfirmActivity.class);
					// Takes the period from the dialog; only when it returns null and periods are
					// loaded is the default period used and put into the intent.
					perid = bottomDiaolog.getPerid();
					if (perid == null && periodList != null && periodList.size() != 0) {
						perid = periodList.get(0).getPerlist().get(periodList.get(0).getPerlist().size() - 1).getPerid();
						intent.putExtra("perid", perid);
					}
				}
				intent.putExtra("requestType", requestType);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				// whoLogin names this screen for the login activity; the instalment-row login
				// below sends no such extra.
				intent.putExtra("whoLogin", "XianshiConmmodityParticularsActivity");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_top, R.anim.out_from_no);

			}
		} else if (view.getId() == R.id.rl_yuegong) { // 月供
			// Outside "zonghe" mode the row switches from its prompt to the hint text and shows
			// the minimum-payment view.
			if (!requestType.equals("zonghe")) {
				tv_yuegong_min_hint.setText(getResources().getString(R.string.goods_details_text_hint24));
				tv_yuegong_min.setVisibility(View.VISIBLE);
			}
			if (YYGGApplication.IsLogin) {
				if (periodList != null && periodList.size() != 0) {
					bottomDiaolog.showDialog(periodList);
				} else {
					// With no periods loaded, setData schedules a new request and isShow makes
					// message 301 open the dialog when the result arrives.
					setData();
					isShow = true;
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_top, R.anim.out_from_no);
			}
		} else if (view.getId() == R.id.iv_share_weixin) { // 分享
			// In "zonghe" mode the icon shows a cart picture (set in setData) and opens the main
			// screen's cart tab at index 3 instead of sharing.
			if (requestType.equals("zonghe")) { // 购物车
				YYGGApplication.exit();
				MainActivity.instance.selectButton(MainActivity.instance.ShoppingCarRadioButton);
				MainActivity.instance.MainViewPager.setCurrentItem(3, false);
				if(ZHClassityAllActivity.instance!=null){
					ZHClassityAllActivity.instance.finish();
				}
				YYGGApplication.exit();

			} else { // 分享
				if (periodList == null || periodList.size() == 0) {
					return;
				}
				// Sharing needs loaded periods; the image address is built from the first group's
				// propath, with an extra type parameter when its buytype is "03".
				if(periodList.get(0).getBuytype().equals("03")){
					path = "https://shop.example/api/zlygCommon/showPic.action?type=02&path=" + periodList.get(0).getPropath();
				}else{
					path = "https://shop.example/api/zlygCommon/showPic.action?path=" + periodList.get(0).getPropath();
				}
				showShare(this, "", false, getResources().getString(R.string.app_share_content), path,
						"http://a.app.qq.com/o/simple.jsp?pkgname=com.zl.shop#opened");
			}
		}

	}

	/**
	 * 分享
	 */
	public static void showShare(Context context, String title, boolean showContentEdit, String content, String image, String url) {
		// The SDK is initialised on every call, so this static method works from any context
		// without prior setup.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title); // 标题
		// The same url serves as title link, content link and site address.
		oks.setTitleUrl(url); // 标题的超链接
		oks.setText(content);// 分享文本
		oks.setImageUrl(image);// 图片的网络路径
		oks.setUrl(url);
		oks.setComment("分享");// 评论文本
		oks.setSite(context.getResources().getString(R.string.app_name));// 网站名称
		oks.setSiteUrl(url);// 网站地址
		ImageTools.drawable2Bitmap(context.getResources().getDrawable(R.drawable.logo_zl_shop_2x));
		ImageTools.drawable2Bitmap(context.getResources().getDrawable(R.drawable.default_image));

		// 启动分享GUI
		oks.show(context);
	}

	// 开始动画
	private void setAnim(int[] start_location, int[] end_location) {
		// A new set is built each time; fillAfter keeps the indicator at the end offset instead of
		// snapping back to its layout position.
		mAnimationSet = new AnimationSet(true);
		Animation mTranslateAnimation = null;
		if (who.equals("0")) {
			mTranslateAnimation = new TranslateAnimation(start_location[0], end_location[0], 0, 0);
		} else if (who.equals("1")) {
			mTranslateAnimation = new TranslateAnimation(start_location[0], end_location[0], 0, 0);
		} else if (who.equals("2")) {
			mTranslateAnimation = new TranslateAnimation(start_location[0], end_location[0], 0, 0);
		}

		mTranslateAnimation.setDuration(300);
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mTranslateAnimation); // 添加动画

		// The animation starts through message 1, so select.startAnimation always runs on the main
		// looper.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 统计时长
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // umeng统计时长
	}

	/**
	 * 统计时长
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // umeng统计时长
	}

	/**
	 * Adds the current product to the shared "zonghe" cart unless an entry with the same product
	 * id, period count and category id is already there, then refreshes the cart badge and cart
	 * page.
	 */
	private void toAddCart() {

		boolean isSame = false;
		Log.i(TAG, YYGGApplication.ZongHeCarlist.size() + "");
		Log.i(TAG, goodsDetails + "\n" + perid + "\n" + perRate + "\n" + goodsNum + "\n" + perPrice + "\n" + proAmount0 + "\n" + categryId + "\n"
				+ perNums + "\n" + categrydesc);
		
		for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
			for (int j = 0; j < YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().size(); j++) {
				// The period is compared as text, so perNums 12 matches "12", and in "00" mode,
				// where perNums stays 0, it matches "0".
				if (YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().get(j).getGiId().equals(goodsDetails.getProid())
						&& YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().get(j).getGcoPeriod().equals("" + perNums)
						&& YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().get(j).getGsiId().equals(categryId)) {
					new ToastShow(this, "商品已经在购物车了");
					isSame = true;
					break;
				}
			}
		}

		if (!isSame) {
			// isHadMerchant becomes true when the product's merchant id is already in the
			// application's merchant list.
			for (int i = 0; i < YYGGApplication.merchantIdList.size(); i++) {
				if (goodsDetails.getSiId().equals(YYGGApplication.merchantIdList.get(i))) {
					isHadMerchant = true;
					break;
				}
			}

			YYGGApplication.addZongHeCar(goodsDetails, perid, perRate, goodsNum, perPrice, kunCunNum, goodsSignPrice, proAmount0, categryId, perNums,
					categrydesc, isHadMerchant);
			new ToastShow(this, "已添加到购物车中");
		}
		// These refreshes run even when the product was a duplicate, and need
		// MainActivity.instance and ShoppingCartFragment.instance to be set.
		MainActivity.instance.setNumber();
		ShoppingCartFragment.instance.handler.sendEmptyMessage(40);

	}

}
