/*
 * Backs a ViewPager with a fixed list of fragments; FragmentPagerAdapter asks getItem only for a
 * position it has not built yet, and the page count is the list size.
 */
package com.zl.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in the list's order.
 */
public class MainViewpagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public MainViewpagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
