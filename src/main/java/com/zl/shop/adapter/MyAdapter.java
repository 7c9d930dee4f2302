package com.zl.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The goods detail pages: a MainViewpagerAdapter over the page fragments.
 */
public class MyAdapter extends MainViewpagerAdapter {

	public MyAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm, fragmentList);
	}
}
