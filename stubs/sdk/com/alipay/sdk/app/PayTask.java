// Stand-in for the Alipay SDK's PayTask. No Alipay service is there to pay, so pay answers in
// the Alipay result format that the order was not paid: resultStatus 6001 (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Runs on the caller's worker thread, as the SDK's does. */
	public String pay(String orderInfo, boolean showPayLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
