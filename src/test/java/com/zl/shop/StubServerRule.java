package com.zl.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.content.Context;

import java.time.Duration;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Waits for the stand-in server that the build starts, and for replies on the main looper. */
public final class StubServerRule {
	private StubServerRule() {
	}

	public static void awaitServer() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 500);
				return;
			} catch (java.io.IOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** Asks the stand-in server for a token, as the splash does, and waits for it. */
	public static void fetchToken() throws InterruptedException {
		YYGGApplication.Token = null;
		new com.zl.shop.biz.GetTokenBiz(new android.os.Handler(Looper.getMainLooper())).getToken();
		idleUntil(() -> YYGGApplication.Token != null);
	}

	/** As on every launch after the first: the server is up, a token fetched, the guide page seen. */
	public static void ready() throws Exception {
		awaitServer();
		fetchToken();
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("isFristOpen", Context.MODE_PRIVATE).edit()
				.putBoolean("isFristOpen", true).commit();
	}

	/** Signs a user in through LoginBiz, as the login screen does. */
	public static void signIn(android.app.Activity activity, String phone, String password)
			throws InterruptedException {
		YYGGApplication.IsLogin = false;
		new com.zl.shop.biz.LoginBiz(activity, phone, password, "", "", "",
				new com.zl.shop.util.LoadFrame(activity, ""), "");
		idleUntil(() -> YYGGApplication.IsLogin);
	}

	/** How many text views under view show exactly text. */
	public static int countText(android.view.View view, String text) {
		int count = view instanceof android.widget.TextView
				&& text.equals(((android.widget.TextView) view).getText().toString()) ? 1 : 0;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				count += countText(group.getChildAt(i), text);
			}
		}
		return count;
	}

	public static int countText(android.app.Activity activity, String text) {
		return countText(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Lays the window that holds view out at a phone's size, 480x800, as a finger finds it (unless it
	 * is so already: a new pass may give a list new rows).
	 */
	private static void layOut(android.view.View view) {
		android.view.View root = view.getRootView();
		if (root.getWidth() == 480 && root.getHeight() == 800 && !root.isLayoutRequested()) {
			return;
		}
		root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static void assertTappable(android.view.View view) {
		String name = view.getId() == android.view.View.NO_ID ? view.toString()
				: view.getResources().getResourceEntryName(view.getId());
		org.junit.Assert.assertTrue(name + " is not shown", view.isShown());
		org.junit.Assert.assertTrue(name + " has no area (" + view.getWidth() + "x" + view.getHeight() + ")",
				view.getWidth() > 0 && view.getHeight() > 0);
	}

	/** Taps view as a finger would: fails when it is not shown or has no area at 480x800, else clicks it. */
	public static void tap(android.view.View view) {
		layOut(view);
		assertTappable(view);
		view.performClick();
	}

	/** The row at position of a list laid out at 480x800, scrolled to where it is off the screen. */
	public static android.view.View row(android.widget.AdapterView<?> list, int position) {
		layOut(list);
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			layOut(list);
		}
		android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
		org.junit.Assert.assertNotNull("row " + position + " is not shown", row);
		return row;
	}

	/** Taps the row at position of list: fails as tap does, else clicks the list's item. */
	public static void tapRow(android.widget.AdapterView<?> list, int position) {
		android.view.View row = row(list, position);
		assertTappable(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** A finger's pull from the end of a pull-to-refresh view, far enough to load more. */
	public static void pullFromEnd(android.view.View view) {
		long now = android.os.SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		int[] ys = {400, 380, 100, 100};
		for (int k = 0; k < actions.length; k++) {
			MotionEvent event = MotionEvent.obtain(now, now + 50 * k, actions[k], view.getWidth() / 2f, ys[k], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Runs the main looper until done says so, for 15 s at most. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no reply from the stand-in server within 15 s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}
}
