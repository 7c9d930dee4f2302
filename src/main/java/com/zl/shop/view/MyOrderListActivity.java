/*
 * Shows a user's orders in four pages of an IndexViewPager, with four radio buttons as tabs and a
 * quarter-screen-wide indicator view, select, that slides under the chosen tab. Tab taps, page
 * swipes and the waitType extra read on first window focus all follow one pattern. Each reads the
 * tab's window x, and only if it differs from start_location1 does it switch the page without
 * scrolling, animate the indicator from the old x to the new one, and store the new x. onCreate
 * must look up views before building fragments and setting listeners, because both use the fields
 * Init fills.
 */
package com.zl.shop.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.adapter.adapter.MyShoppingRecordFragmentAdapter;
import com.zl.shop.custom.view.IndexViewPager;
import com.zl.shop.fragment.MyShoppingAllOrderFragment;
import com.zl.shop.fragment.MyShoppingWaitAccOrderFragment;
import com.zl.shop.fragment.MyShoppingWaitComentOrderFragment;
import com.zl.shop.fragment.MyShoppingWaitPayOrderFragment;
import com.zl.shop.util.ChangeTitle;

import java.util.ArrayList;

/**
 * 我的订单列表
 * 
 */
public class MyOrderListActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Index i holds the page for radio i; the order set in InitFragment must match the cases in
	 * onClick, onPageSelected and onWindowFocusChanged.
	 */
	private ArrayList<Fragment> fragment;
	private RadioGroup rg_title;
	/**
	 * whoButton is the button selectButton last checked; it starts as radio0.
	 */
	private RadioButton radio0, radio1, radio2,radio3,whoButton;
	private IndexViewPager ViewPager;
	private Button ReturnButton;
	private String who = "0";
	private TextView select;
	/**
	 * start_location1[0] is the window x of the tab the indicator currently sits under; every move
	 * compares against it and then replaces it.
	 */
	private int[] start_location1, end_location1;
	/**
	 * Built by setAnim and started later by handler, so the two share it through this field.
	 */
	private AnimationSet mAnimationSet;
	private static String TAG = "MyOrderListActivity";

	/**
	 * Read in onCreate before Init runs, because Init sizes the indicator from it.
	 */
	private int screenWidth;
	// 是否是第一次加载焦点
	private boolean isFirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
		                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// requestFeature has to run before setContentView; Android throws if it is called after
		// content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// From Lollipop on, the status bar is made transparent and content is laid out behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		new ChangeTitle(this);
		// Init divides this by four for the indicator width, e.g. 1080 px gives a 270 px
		// indicator.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		setContentView(R.layout.activity_my_shopping_order_details);
		// Init must come first: InitFragment uses ViewPager and setOnClick uses every view Init
		// looks up.
		Init();
		InitFragment();
		setOnClick();
	}
	private void setOnClick() {
		radio0.setOnClickListener(this);
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		ReturnButton.setOnClickListener(this);
		ViewPager.setOnPageChangeListener(this);
	}
	private void InitFragment() {
		fragment = new ArrayList<Fragment>();
		fragment.add(new MyShoppingAllOrderFragment());//全部订单
		fragment.add(new MyShoppingWaitPayOrderFragment());//待付款
		fragment.add(new MyShoppingWaitAccOrderFragment());//待换货
		fragment.add(new MyShoppingWaitComentOrderFragment());//待评价

		FragmentManager manage = getSupportFragmentManager();
		// The pager reads its pages from this adapter; a page's position is its index in the list.
		adapter = new MyShoppingRecordFragmentAdapter(manage, fragment);
		ViewPager.setAdapter(adapter);
	}

	private String waitType;
	private MyShoppingRecordFragmentAdapter adapter;

	private void Init() {
		ViewPager = (IndexViewPager) this.findViewById(R.id.ViewPager);
		// A limit of 4 keeps up to four pages alive on either side, so with four pages no fragment
		// is dropped while switching tabs.
		ViewPager.setOffscreenPageLimit(4);
		ViewPager.setScanScroll(true);
		rg_title = (RadioGroup) findViewById(R.id.rg_title);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		select=(TextView) findViewById(R.id.select);
		// 改变，确定动画图片大小
		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) select
				.getLayoutParams(); // 取控件select当前的布局参数
		linearParams1.width = screenWidth / 4;// 控件的宽设为屏幕宽度的四分之一
		select.setLayoutParams(linearParams1); // 使设置好的布局参数应用到控件select
		start_location1 = new int[2];
		// Before layout this usually reads 0,0; onWindowFocusChanged replaces the array anyway.
		radio0.getLocationInWindow(start_location1);
		whoButton=radio0;
	}

	// 获取控件在当前窗口的坐标
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Only the first focus gain picks the tab, so returning to the activity later does not
			// jump back to the tab named in the intent.
			if (isFirst) {
				isFirst = false;
				
				// Reset to {0,0}: window positions are only meaningful once the window is laid
				// out, and the first move animates from x 0.
				start_location1 = new int[2];
				
				// waitType chooses the starting tab; a value other than the four below leaves the
				// pager on page 0 with radio0 checked.
				waitType=getIntent().getStringExtra("waitType");
				if(waitType.equals("alltype")){
					slectedButton(radio0, R.id.radio0, 0);
				}else if(waitType.equals("waitPay")){
					slectedButton(radio1, R.id.radio1, 1);
				}else if(waitType.equals("waitAcc")){
					slectedButton(radio2, R.id.radio2, 2);
				}else if(waitType.equals("waitComent")){
					slectedButton(radio3, R.id.radio3, 3);
				}
			}
		}

	}
	private void slectedButton(RadioButton radio, int redioId, int position) {
		
		// Checks the button first so the RadioGroup check below sees it as the checked id.
		this.selectButton(radio);
		if (rg_title.getCheckedRadioButtonId() == redioId) {
			int[] this_location1 = new int[2];
			radio.getLocationInWindow(this_location1);
			// Equal x means the indicator is already under this tab, so nothing moves; e.g. start
			// x 0 and a tab at x 540 animates the indicator 540 px to the right.
			if (start_location1[0] != this_location1[0]) {
				who = "0";
				// false switches without a scroll animation; changing the page here also fires
				// onPageSelected, which runs the same x check before start_location1 is updated
				// below.
				ViewPager.setCurrentItem(position, false);
				end_location1 = new int[2];
				radio.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = this_location1;

			}
		}

		
	}

	@Override
	public void onClick(View v) {
		// Each tab branch repeats the slectedButton steps without selectButton, since tapping a
		// RadioButton already checks it.
		if (v.getId() == R.id.radio0) {
			int[] this_location1 = new int[2];
			radio0.getLocationInWindow(this_location1);
			if (start_location1[0] != this_location1[0]) {
				who = "0";
				ViewPager.setCurrentItem(0, false);
				end_location1 = new int[2];
				radio0.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = this_location1;

			}
		} else if (v.getId() == R.id.radio1) {
			int[] this_location1 = new int[2];
			radio1.getLocationInWindow(this_location1);
			if (start_location1[0] != this_location1[0]) {
				who = "1";
				ViewPager.setCurrentItem(1, false);
				end_location1 = new int[2];
				radio1.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = this_location1;

			}
		} else if (v.getId() == R.id.radio2) {
			int[] this_location1 = new int[2];
			radio2.getLocationInWindow(this_location1);
			if (start_location1[0] != this_location1[0]) {
				who = "2";
				ViewPager.setCurrentItem(2, false);
				end_location1 = new int[2];
				radio2.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = this_location1;

			}
		}else if (v.getId() == R.id.radio3) {
			int[] this_location1 = new int[2];
			radio3.getLocationInWindow(this_location1);
			if (start_location1[0] != this_location1[0]) {
				who = "3";
				ViewPager.setCurrentItem(3, false);
				end_location1 = new int[2];
				radio3.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = this_location1;

			}
		}

		else if (v.getId() == R.id.ReturnButton) {
			finish();
		}

	}

	/**
	 * 设置动画效果
	 * 
	 * @param start_location
	 * @param end_location
	 */
	private void setAnim(int[] start_location, int[] end_location) {

		// 设置动画
		mAnimationSet = new AnimationSet(true);
		// TranslateAnimation takes x deltas relative to the view's own layout position, so these
		// window x values put the indicator under the tab when select is laid out at window x 0;
		// the vertical delta is 0.
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(
				start_location[0], end_location[0], 0f, 0f);
		mTranslateAnimation.setDuration(300);
		// Fill-after keeps the indicator at the end x after the 300 ms run; without it the view
		// would snap back to its layout position.
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mTranslateAnimation);
		// The animation starts when handler processes message 1 and reads mAnimationSet at that
		// moment, so a later setAnim before then replaces what gets started.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Message 1 is the only case acted on; it starts the current mAnimationSet on the indicator.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				select.startAnimation(mAnimationSet);
				break;
			default:
				break;
			}
		}
	};

	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking; the onResume and onPause calls are paired.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Unchecks the previously checked button, checks the new one and remembers it; passing the
	 * current button changes nothing. Used by slectedButton and onPageSelected.
	 */
	public void selectButton(RadioButton button) {
		/**
		 * 思路：当前点击的RadioButton是否是上一次点击的RadioButton的ID 不是就进行选中操作
		 * 是就不进行选中操作：使该选中文本设置回false 将其保存为当前点击的RadioButton替换上次点击的
		 * 
		 * */
		Log.i(TAG, "button==" + button + "\nwhoButton=" + whoButton);

		if (whoButton.getId() != button.getId()) {
			whoButton.setChecked(false);
			button.setChecked(true);
			whoButton = button;
		}
	}
	/**
	 * This method will be invoked when a new page becomes selected. Animation is
	 * not necessarily complete.
	 * 
	 * @param position
	 *            Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		// 切换到指定的Fragment
		switch (position) {
		// Swipes arrive here with the page already chosen; each case checks its tab and runs the
		// same x check as onClick.
		case 0:
			this.selectButton(radio0);
			int[] this_location100 = new int[2];
			radio0.getLocationInWindow(this_location100);
			if (start_location1[0] != this_location100[0]) {
				who = "0";
				// The pager is already on this page, so this call does not select a different
				// page.
				ViewPager.setCurrentItem(0, false);
				end_location1 = new int[2];
				radio0.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = this_location100;

			}
			break;
		case 1:
			this.selectButton(radio1);
			int[] this_location11 = new int[2];
			radio1.getLocationInWindow(this_location11);
			if (start_location1[0] != this_location11[0]) {
				who = "0";
				ViewPager.setCurrentItem(1, false);
				end_location1 = new int[2];
				radio1.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = this_location11;

			}
			break;
		case 2:
			this.selectButton(radio2);
			int[] this_location22 = new int[2];
			radio2.getLocationInWindow(this_location22);
			if (start_location1[0] != this_location22[0]) {
				who = "0";
				ViewPager.setCurrentItem(2, false);
				end_location1 = new int[2];
				radio2.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = this_location22;

			}
			break;
			case 3:
				this.selectButton(radio3);
				int[] this_location33 = new int[2];
				radio3.getLocationInWindow(this_location33);
				if (start_location1[0] != this_location33[0]) {
					who = "0";
					ViewPager.setCurrentItem(3, false);
					end_location1 = new int[2];
					radio3.getLocationInWindow(end_location1);
					setAnim(start_location1, end_location1);
					start_location1 = this_location33;

				}
				break;
		default:
			break;
		}
	}
}
