/*
 * Pages through a fixed list of prebuilt views, using each view itself as its page key.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
	
	private Context context;
	private ArrayList<View> topImageList;
	
	public ImageAdapter(Context context,ArrayList<View> topImageList) {
		this.context = context;
		this.topImageList = topImageList;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the same view it added.
		return view == object;
	}

	/**
	 * Removes the same view object that instantiateItem added for this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(topImageList.get(position));
	}

	/**
	 * Adds the position's view at index 0 and returns it as the key. A view can have only one
	 * parent, so it must be removed here before it is added again.
	 */
	@Override
	public View instantiateItem(View container, int position) {
		((ViewPager) container).addView(topImageList.get(position), 0);
		return topImageList.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages.
		return topImageList == null ? 0 : topImageList.size();
	}

}
