package com.zl.shops.uikit;

import android.app.ProgressDialog;
import android.content.Context;

import com.zl.shop.YYGGApplication;

/**
 * Small UI helpers of the WeChat pay screens.
 */
public class MarketUtils {

	/** True when a network is connected. */
	public static boolean checkNetWorkStatus(Context context) {
		return YYGGApplication.isNetworkConnected(context);
	}

	/**
	 * Shows progressDialog with message when show is true, else closes it. A null dialog (a
	 * service that never made one) is left alone.
	 */
	public static void showProgress(boolean show, ProgressDialog progressDialog, String message) {
		if (progressDialog == null) {
			return;
		}
		if (show) {
			progressDialog.setMessage(message);
			progressDialog.show();
		} else if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
