/*
 * Full-screen pager for image URLs passed in the "list" intent extra. Each URL gets its own
 * ImageView loaded through ImageLoaderUtil, and a text counter shows current page over total. The
 * scroll-state callback wraps the pager from the last page to the first, and from the first to the
 * last, using isAutoPlay to tell plain drags from settled scrolls. The finish button and the back
 * key both close the screen with the same exit animation. Resume and pause are reported to UMeng
 * analytics.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.adapter.ImageAdapter;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;

/** 查看大图 */
public class AmplificationImageActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private ViewPager ImageViewPager;
	private Button FinishButton;
	private TextView NumberTextView;
	public ArrayList<String> imageList;
	private ArrayList<View> TopImageList;
	private boolean isAutoPlay;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_amplification_image);
		
		imageList = (ArrayList<String>) getIntent().getSerializableExtra("list");
		Init();
		setImageAdapter();
		setOnClick();
	}
	
	private void setOnClick() {
		ImageViewPager.setOnPageChangeListener(this);
		FinishButton.setOnClickListener(this);
	}

	private void Init(){
		ImageViewPager = (ViewPager) findViewById(R.id.ImageViewPager);
		FinishButton = (Button) findViewById(R.id.FinishButton);
		NumberTextView = (TextView) findViewById(R.id.NumberTextView);
		// The counter starts on page one, so five images show "1/5".
		NumberTextView.setText("1/" + imageList.size());
	}
	
	private void setImageAdapter() {
		TopImageList = new ArrayList<View>();
		LinearLayout.LayoutParams mParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// One view per URL, in list order, so page i shows imageList entry i.
		for (int i = 0; i < imageList.size(); i++) {			
			ImageView view = new ImageView(getApplicationContext());
			view.setLayoutParams(mParmas);
			ImageLoaderUtil util = new ImageLoaderUtil();
			util.ImageLoader(getApplicationContext(), imageList.get(i),view);
			TopImageList.add(view);
		}
		ImageAdapter adapter = new ImageAdapter(getApplicationContext(), TopImageList);
		ImageViewPager.setAdapter(adapter);
	}

	// 当viewPager滑动状态发生改变时的回调
	@Override
	public void onPageScrollStateChanged(int arg0) {
		// The cases follow ViewPager's scroll states: 0 is idle, 1 is dragging and 2 is settling.
		// Dragging clears isAutoPlay and settling sets it, so the wrap only happens when the pager
		// goes from dragging straight to idle.
		switch (arg0) {
		case 0:
			// Example with 4 images: on index 3, a drag that is released with no settle jumps to
			// index 0 and shows "1/4". With one image, index 0 is also the last index, so this
			// first branch is the one taken.
			if (ImageViewPager.getCurrentItem() == ImageViewPager.getAdapter()
					.getCount() - 1 && !isAutoPlay) {
				ImageViewPager.setCurrentItem(0, false);
				NumberTextView.setText("1/" + imageList.size());
			} else if (ImageViewPager.getCurrentItem() == 0 && !isAutoPlay) {
				ImageViewPager.setCurrentItem(ImageViewPager.getAdapter().getCount() - 1, false);
				NumberTextView.setText(imageList.size() + "/" + imageList.size());
			}
			break;
		case 1:
			isAutoPlay = false;
			break;
		case 2:
			isAutoPlay = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The pager index is zero-based, so index 2 of 5 shows "3/5".
		NumberTextView.setText((arg0 + 1) + "/" + imageList.size());
	}
	
	// 将dip或dp值转换为px值，保证尺寸大小不变
	@SuppressWarnings("unused")
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 gives
		// 15.5, which becomes 15.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.FinishButton) {
			finish();
			// The transition is set right after finish so the closing uses these animations
			// instead of the default.
			this.overridePendingTransition(R.anim.out_from_no, R.anim.imageview_out);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key closes the screen on key release with the same animation as the finish
			// button, and the event is still passed on to super.
			finish();
			this.overridePendingTransition(R.anim.out_from_no, R.anim.imageview_out);
			break;

		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// UMeng统计界面方法
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// UMeng统计界面方法
		MobclickAgent.onPause(this);
	}
}
