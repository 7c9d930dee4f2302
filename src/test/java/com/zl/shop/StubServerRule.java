package com.zl.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zl.shop.biz.GetTokenBiz;
import com.zl.shop.biz.LoginBiz;
import com.zl.shop.util.LoadFrame;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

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
			} catch (IOException e) {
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
		new GetTokenBiz(new Handler(Looper.getMainLooper())).getToken();
		idleUntil(() -> YYGGApplication.Token != null);
	}

	/** As on every launch after the first: the server is up, a token fetched, the guide page seen. */
	public static void ready() throws Exception {
		awaitServer();
		fetchToken();
		RuntimeEnvironment.getApplication().getSharedPreferences("isFristOpen", Context.MODE_PRIVATE).edit()
				.putBoolean("isFristOpen", true).commit();
	}

	/** Signs a user in through LoginBiz, as the login screen does. */
	public static void signIn(Activity activity, String phone, String password)
			throws InterruptedException {
		YYGGApplication.IsLogin = false;
		new LoginBiz(activity, phone, password, "", "", "",
				new LoadFrame(activity, ""), "");
		idleUntil(() -> YYGGApplication.IsLogin);
	}

	/** How many text views under view show exactly text. */
	public static int countText(View view, String text) {
		int count = view instanceof TextView
				&& text.equals(((TextView) view).getText().toString()) ? 1 : 0;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				count += countText(group.getChildAt(i), text);
			}
		}
		return count;
	}

	public static int countText(Activity activity, String text) {
		return countText(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Lays the window that holds view out at a phone's size, 480x800, as a finger finds it (unless it
	 * is so already: a new pass may give a list new rows).
	 */
	private static void layOut(View view) {
		View root = view.getRootView();
		if (root.getWidth() == 480 && root.getHeight() == 800 && !root.isLayoutRequested()) {
			return;
		}
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static void assertTappable(View view) {
		String name = view.getId() == View.NO_ID ? view.toString()
				: view.getResources().getResourceEntryName(view.getId());
		assertTrue(name + " is not shown", view.isShown());
		assertTrue(name + " has no area (" + view.getWidth() + "x" + view.getHeight() + ")",
				view.getWidth() > 0 && view.getHeight() > 0);
	}

	/** Taps view as a finger would: fails when it is not shown or has no area at 480x800, else clicks it. */
	public static void tap(View view) {
		layOut(view);
		assertTappable(view);
		view.performClick();
	}

	/** The row at position of a list laid out at 480x800, scrolled to where it is off the screen. */
	public static View row(AdapterView<?> list, int position) {
		layOut(list);
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			layOut(list);
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " is not shown", row);
		return row;
	}

	/** Taps the row at position of list: fails as tap does, else clicks the list's item. */
	public static void tapRow(AdapterView<?> list, int position) {
		View row = row(list, position);
		assertTappable(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** A finger's pull from the end of a pull-to-refresh view, far enough to load more. */
	public static void pullFromEnd(View view) {
		long now = SystemClock.uptimeMillis();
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
