package com.zl.shop.helpclass;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.zl.shop.R;

/**
 * Colours the status bar of the screen with the app's title colour (home_title). Made in
 * onCreate; it only touches the window's bar colour, so it may run before or after
 * setContentView.
 */
public class ChangeAppTitle {

	public ChangeAppTitle(Activity activity) {
		// setStatusBarColor exists from Lollipop on; older systems keep their own bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(R.color.home_title));
		}
	}
}
