/*
 * Shows a bill list as two fragments in a swipeable pager, with two radio buttons acting as tabs
 * and a half-screen-wide view (`select`) that slides under the active tab. Tab clicks and page
 * swipes run the same steps: read the chosen tab's window x, compare it with `start_location1`,
 * and if it differs, switch the page, animate the indicator from the old x to the new one, then
 * store the new position. The history-bill link shows only while the first tab is chosen. The
 * indicator animation is started through a Handler message rather than directly.
 */
package com.zl.shop.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.adapter.MyShoppingRecordFragmentAdapter;
import com.zl.shop.custom.view.IndexViewPager;
import com.zl.shop.fragment.MyShoppingBillDetailsChargeFragment;
import com.zl.shop.fragment.MyShoppingBillDetailsNotChargeFragment;
import com.zl.shop.helpclass.ChangeAppTitle;

import java.util.ArrayList;

public class MyBillListActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	private TextView select;
	private TextView tv_history_bill;
	private RadioButton radio0;
	private RadioButton radio1;
	private IndexViewPager ViewPager;
	private MyShoppingRecordFragmentAdapter adapter;
	private ArrayList<Fragment> fragment;
	private AnimationSet mAnimationSet;
	private ImageView iv_back;
	private String who="0";
	private int screenWidth;
	/**
	 * Window coordinates {x, y} of the tab the indicator currently sits under; only index 0 is
	 * compared, so a tap on the tab already chosen does nothing.
	 */
	private int [] start_location1;
	private int [] end_location1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYGGApplication.addActivity(this);
		new ChangeAppTitle(this);
		// Screen width in pixels, read before the layout is inflated because `Init` needs it to
		// size the indicator.
		screenWidth =getWindowManager().getDefaultDisplay().getWidth ();  
		setContentView(R.layout.activity_my_shopping_bill_details);
		Init();
		InitFragment();
		setOnClick();
	
	}
	
	private void setOnClick() {
		radio0.setOnClickListener(this);
		radio1.setOnClickListener(this);
		ViewPager.setOnPageChangeListener(this);
		iv_back.setOnClickListener(this);
		tv_history_bill.setOnClickListener(this);
	}

	private void InitFragment() {
		fragment = new ArrayList<Fragment>();
		fragment.add(new MyShoppingBillDetailsChargeFragment());
		fragment.add(new MyShoppingBillDetailsNotChargeFragment());
		FragmentManager manage = getSupportFragmentManager();
		adapter =    
			    new MyShoppingRecordFragmentAdapter(manage, fragment);    
		ViewPager.setAdapter(adapter);
	}
	
	private void Init() {
		ViewPager = (IndexViewPager) findViewById(R.id.ViewPager);
		// There are only two pages, so a limit of 2 keeps both fragments alive while switching
		// tabs.
		ViewPager.setOffscreenPageLimit(2);
		//false 禁止滑动  true 运行滑动
		ViewPager.setScanScroll(true);
		radio0 = (RadioButton)findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		tv_history_bill = (TextView) findViewById(R.id.tv_history_bill);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		select = (TextView) findViewById(R.id.select);
		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)select.getLayoutParams();
		// One indicator per tab across half the screen, e.g. a width of 1080 gives a 540-pixel
		// indicator.
		linearParams1.width=screenWidth/2;
		select.setLayoutParams(linearParams1);
		start_location1 = new int[2];
		// Seeds the reference position with the first tab, since page 0 is the page shown at
		// start.
		radio0.getLocationInWindow(start_location1);// 获取在当前窗口内的绝对坐标
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.radio0) {
			// The history link is restored here because choosing the second tab hides it.
			tv_history_bill.setVisibility(View.VISIBLE);
			int [] location  = new int[2];
			radio0.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
			// Example: indicator under radio0 at x=0 and radio1 at x=540. Tapping radio1 gives 540
			// ≠ 0, so it animates 0→540 and stores 540. Tapping radio1 again gives 540 = 540, so
			// nothing moves.
			if (start_location1[0] != location[0]) {
				who="0";
				ViewPager.setCurrentItem( 0 ,false);
				end_location1 = new int[2];
				radio0.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				// The new tab becomes the start point of the next move; without this the next
				// animation would start from the wrong tab.
				start_location1 = location;
			}
		}else if (v.getId()==R.id.radio1) {
			tv_history_bill.setVisibility(View.GONE);
			int [] location  = new int[2];
			radio1.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
			if (start_location1[0] != location[0]) {
				who="1";
				ViewPager.setCurrentItem(1,false);
				end_location1 = new int[2];
				radio1.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = location;
			}
		}else if (v.getId()==R.id.tv_history_bill) {
			Intent intent = new Intent(this,MyHisBillListActiviy.class);
			startActivity(intent);
		}else if (v.getId()==R.id.iv_back) {
			finish();
		}
		
	}

	/**
	 * Builds a 300 ms horizontal slide from the old tab's x to the new tab's x, both taken from
	 * `getLocationInWindow`, and hands it to the handler to start. The set is stored in a field
	 * because the handler reads it later.
	 */
	private void setAnim(int[] location1, int[] location2) {
		mAnimationSet = new AnimationSet(true);
		int xxxx = location2[0];
		Animation mTranslateAnimation = new TranslateAnimation(location1[0],	xxxx, 0, 0);
		mTranslateAnimation.setDuration(300);
		// Keeps the indicator at the end offset after the animation; otherwise it would jump back
		// under the first tab.
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mTranslateAnimation);
		// The slide is started from `handleMessage` (message 1), not here, so it runs on the
		// thread that owns the Handler.
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Only message 1 is handled; it starts whichever animation set `setAnim` last stored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				select.startAnimation(mAnimationSet);
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the `onPause` call so MobclickAgent can track time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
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
	 * Handles swipes. It mirrors the tab-click logic so the radio buttons and indicator follow the
	 * pager.
	 */
	@Override
	public void onPageSelected(int pageIndex) {
		if (pageIndex ==0) {
			int [] location  = new int[2];
			// A swipe does not touch the radio group, so the matching tab is checked here to keep
			// it in sync.
			radio0.setChecked(true);
			radio0.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
			if (start_location1[0] != location[0]) {
				who="0";
				ViewPager.setCurrentItem(0, false);
				end_location1 = new int[2];
				radio0.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = location;
			}
		}else if (pageIndex ==1) {
			int [] location  = new int[2];
			radio1.setChecked(true);
			radio1.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
			if (start_location1[0] != location[0]) {
				who="1";
				ViewPager.setCurrentItem(1,false);
				end_location1 = new int[2];
				radio1.getLocationInWindow(end_location1);
				setAnim(start_location1, end_location1);
				start_location1 = location;
			}
		}
	}
}
