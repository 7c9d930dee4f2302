/*
 * Pages a ViewPager through a list of prebuilt views. instantiateItem adds the view at the given
 * position to the pager and returns that same view as the page key, and destroyItem removes it
 * again.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

	private ArrayList<View> topImageList;
	private Context context;

	public ImageAdapter(Context context, ArrayList<View> topImageList) {
		this.context = context;
		this.topImageList = topImageList;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		// Identity comparison is enough because instantiateItem returns the page view itself as
		// the key object.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(topImageList.get(position));
	}

	@Override
	public View instantiateItem(View container, int position) {
		((ViewPager) container).addView(topImageList.get(position), 0);
		return topImageList.get(position);// 返回到当前要显示的view
	}

	/**
	 * 返回ViewPager中的条目数
	 */
	@Override
	public int getCount() {
		return topImageList == null ? 0 : topImageList.size();
	}

}
