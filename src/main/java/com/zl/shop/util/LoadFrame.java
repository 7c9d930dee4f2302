package com.zl.shop.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog a screen shows while a request runs: shown as soon as it is made, closed
 * by the request's callback.
 */
public class LoadFrame {

	private ProgressDialog dialog;

	public LoadFrame(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void clossDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShow() {
		return dialog.isShowing();
	}
}
