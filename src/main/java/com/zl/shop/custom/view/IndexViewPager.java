package com.zl.shop.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by swipe can be switched on and off (setScanScroll).
 */
public class IndexViewPager extends ViewPager {

	private boolean isCanScroll = false;

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * true lets the user swipe between pages; false leaves paging to setCurrentItem.
	 */
	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
}
