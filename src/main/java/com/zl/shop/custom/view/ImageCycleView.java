package com.zl.shop.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zl.shop.Entity.ADInfo;

import java.util.ArrayList;

/**
 * A banner carousel: one page per ADInfo, its picture shown through the listener's displayImage,
 * a row of dots for the current page, and a move to the next page every 3 seconds while the cycle
 * runs (startImageCycle / pushImageCycle). A tap on a page goes to the listener's onImageClick.
 */
public class ImageCycleView extends FrameLayout {

	private static final long CYCLE_DELAY = 3000;

	/** The pager of the banner pages. */
	public ViewPager mBannerPager;
	/** The index of the page shown now. */
	public int mImageIndex = 0;
	private LinearLayout mGroup;
	private ArrayList<ADInfo> mInfoList = new ArrayList<ADInfo>();
	private ImageCycleViewListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final float mDensity;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			int count = mInfoList.size();
			if (count > 1) {
				mBannerPager.setCurrentItem((mBannerPager.getCurrentItem() + 1) % count);
			}
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mBannerPager = new ViewPager(context);
		addView(mBannerPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mGroup = new LinearLayout(context);
		mGroup.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams groupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		groupParams.bottomMargin = (int) (8 * mDensity);
		addView(mGroup, groupParams);
		mBannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mImageIndex = position;
				selectIndicator(position);
			}
		});
	}

	/**
	 * Shows the pictures of infoList (a copy is kept, so the caller may reuse its list), starting
	 * at the first one, and starts the cycle. tag names the caller.
	 */
	public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener imageCycleViewListener,
			String tag) {
		mListener = imageCycleViewListener;
		mInfoList = new ArrayList<ADInfo>(infoList);
		mGroup.removeAllViews();
		int size = (int) (6 * mDensity);
		int margin = (int) (3 * mDensity);
		// One picture needs no dots.
		for (int i = 0; mInfoList.size() > 1 && i < mInfoList.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
			dotParams.leftMargin = margin;
			dotParams.rightMargin = margin;
			mGroup.addView(dot, dotParams);
		}
		mBannerPager.setAdapter(new ImageCycleAdapter(mInfoList));
		mImageIndex = 0;
		selectIndicator(0);
		startImageCycle();
	}

	/** Starts (or restarts) the move to the next page every 3 seconds. */
	public void startImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
		mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
	}

	/** Stops the cycle. */
	public void pushImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
	}

	private void selectIndicator(int position) {
		for (int i = 0; i < mGroup.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
			mGroup.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private class ImageCycleAdapter extends PagerAdapter {

		private final ArrayList<ADInfo> infos;

		ImageCycleAdapter(ArrayList<ADInfo> infos) {
			this.infos = infos;
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ADInfo info = infos.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onImageClick(info, position, v);
				}
			});
			container.addView(imageView);
			mListener.displayImage(info.getImageUrl(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** What the carousel asks of its owner: load a picture into a page, and handle a tap. */
	public static interface ImageCycleViewListener {

		public void displayImage(String imageURL, ImageView imageView);

		public void onImageClick(ADInfo info, int position, View imageView);
	}
}
