package com.zl.shop.util;

import android.app.Activity;

import com.zl.shop.helpclass.ChangeAppTitle;

/**
 * 修改系统栏颜色: the same as ChangeAppTitle, under the name the other screens use.
 */
public class ChangeTitle extends ChangeAppTitle {

	public ChangeTitle(Activity activity) {
		super(activity);
	}
}
