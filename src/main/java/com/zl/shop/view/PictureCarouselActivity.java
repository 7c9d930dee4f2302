/*
 * Full-screen image carousel. It reads a "urls" string array and an optional "index" int from the
 * launching intent. Each URL becomes an ADInfo handed to ImageCycleView, which loads images
 * through ImageLoaderUtil. The carousel starts at the given page and then cycles. The exit button
 * and the back key both close the screen with a fade transition.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.ADInfo;
import com.zl.shop.R;
import com.zl.shop.custom.view.ImageCycleView;
import com.zl.shop.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 图片轮播页面
 * 
 */
public class PictureCarouselActivity extends Activity {

	private ImageCycleView icv_pc;
	private List<ImageView> images = new ArrayList<ImageView>();
	private ArrayList<ADInfo> adInfos = new ArrayList<ADInfo>();
	private Button btn_pc_exit;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_carousel);
		// The intent must carry "urls". initImages loops over this array, and a missing extra
		// leaves it null.
		urls = getIntent().getStringArrayExtra("urls");
		initView();
		initData();

	}

	private void initData() {
		initImages();
		btn_pc_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
		icv_pc.setImageResources(this.adInfos, new ImageCycleView.ImageCycleViewListener() {

			@Override
			public void onImageClick(ADInfo info, int postion, View imageView) {

			}

			@Override
			public void displayImage(final String imageURL, ImageView imageView) {
				ImageLoaderUtil util =new ImageLoaderUtil();
				util.ImageLoader(getApplicationContext(), imageURL, imageView);
			}
		}, "");
		// Starts on the page given by "index", defaulting to 0. This must come after
		// setImageResources, which fills the pager.
		icv_pc.mBannerPager.setCurrentItem(this.getIntent().getIntExtra(
				"index", 0));
		icv_pc.pushImageCycle();

	}

	private void initImages() {

		// One ADInfo per URL, in intent order, so page i shows urls[i].
		for (int i = 0; i < urls.length; i++) {
			ADInfo adInfo = new ADInfo();
			adInfo.setImageUrl(urls[i]);
			adInfos.add(adInfo);
		}

	}

	private void exit() {
		this.finish();
		this.overridePendingTransition(R.anim.anim_alpha_normal,
				R.anim.anim_alpha_exit);
	}

	@SuppressWarnings("unchecked")
	private <T> T findView(int id) {
		return (T) this.findViewById(id);
	}

	private void initView() {
		btn_pc_exit = (Button) this.findView(R.id.btn_pc_exit);
		icv_pc = (ImageCycleView) this.findView(R.id.icv_pc);

	}

	/**
	 * Routes the back key through exit so it uses the same fade animation as the close button.
	 */
	@Override
	public void onBackPressed() {
		exit();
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
