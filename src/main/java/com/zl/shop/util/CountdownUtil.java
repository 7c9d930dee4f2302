package com.zl.shop.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * Counts down on the main thread and reports to the screen's handler: message 1 on every tick,
 * with the milliseconds left as a Long in obj, and message 2 when the time is up.
 */
public class CountdownUtil extends CountDownTimer {

	private Handler handler;

	public CountdownUtil(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		this.handler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = millisUntilFinished;
		handler.sendMessage(msg);
	}

	@Override
	public void onFinish() {
		handler.sendEmptyMessage(2);
	}
}
