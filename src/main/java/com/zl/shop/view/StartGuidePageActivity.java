/*
 * Full-screen first-run guide: three images in a ViewPager, with a button that appears only on the
 * last page and opens MainActivity with requestType "TwoLoadActivity". A GetTokenBiz request is
 * also started on create, with a plain Handler that overrides no message handling.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.biz.GetTokenBiz;

import java.util.ArrayList;

/**
 * 第一次打开时的引导页，最后一页点击进入主页面。
 * "isFristOpen" 由 MainActivity 写入，这里不写。
 */
public class StartGuidePageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private Button btn;// 立即体验
	private ArrayList<View> views = new ArrayList<View>();
	private int[] images = { R.drawable.guide_page_one, R.drawable.guide_page_two, R.drawable.guide_page_three };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		setContentView(R.layout.activity_start_guide_page);
		Init();
		setData();
		// A first run skips the splash's token request: it is made here, while the guide shows.
		new GetTokenBiz(new Handler()).getToken();
	}

	private void Init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		btn = (Button) findViewById(R.id.btn);
	}

	private void setData() {
		// One ImageView per drawable. FIT_XY stretches each image to fill the page, ignoring its
		// aspect ratio.
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(images[i]);
			views.add(imageView);
		}
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(this);
		// Hidden at start because page 0 is showing and onPageSelected is not called for the
		// initial page.
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(this);
	}

	/***
	 * 进入主页面
	 */
	private void goMainActivity() {
		Intent intent = new Intent(StartGuidePageActivity.this, MainActivity.class);
		intent.putExtra("requestType", "TwoLoadActivity");
		startActivity(intent);
		// Finishing keeps Back from returning to the guide. The transition override applies to
		// this switch because it follows startActivity and finish.
		finish();
		overridePendingTransition(R.anim.out_from_no, R.anim.out_from_no);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn) {
			goMainActivity();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// 只有最后一页显示按钮
		if (position == views.size() - 1) {
			// With three images, only position 2 shows the button.
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Reuses the prebuilt views. instantiateItem adds a view and returns it as its key, and
	 * isViewFromObject matches keys by identity. destroyItem removes the view so it can be added
	 * again later, since a view can have only one parent.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
