package com.zl.shop.adapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zl.shop.adapter.MainViewpagerAdapter;

import java.util.List;

/**
 * The tab pages of the record, order, bill and account screens: a MainViewpagerAdapter over the
 * tab fragments.
 */
public class MyShoppingRecordFragmentAdapter extends MainViewpagerAdapter {

	public MyShoppingRecordFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm, fragmentList);
	}
}
