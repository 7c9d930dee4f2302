/*
 * Launches the app's launcher activity as the system would, then follows each activity it starts,
 * up to five hops, and prints the view tree of the last screen before saving a 480x800 picture of
 * it. With start.secondRun set, the guide-seen flag is written first, so the run takes the
 * returning-user path.
 */
package com.zl.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric the way the system
 * would, follows it to the screens it opens, and prints the last one's views. Not a test (the
 * surefire defaults leave it out): run it with
 * mvn -q test -Dtest=StartApp [-Dstart.secondRun=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServerRule.awaitServer();
		if (Boolean.getBoolean("start.secondRun")) {
			// As after a first run: the guide page has been seen.
			RuntimeEnvironment.getApplication().getSharedPreferences("isFristOpen", Context.MODE_PRIVATE).edit()
					.putBoolean("isFristOpen", true).commit();
		}
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity current = launch(intent);
		// Five hops at most; each waits up to 10 s for the current screen to start another and
		// stops at the first screen that starts none.
		for (int hop = 0; hop < 5; hop++) {
			Intent next = awaitNextActivity(current, 10000);
			if (next == null) {
				break;
			}
			current = launch(next);
		}
		// 100 rounds of 50 ms looper time plus 30 ms real sleep: 5 s of main-looper time for late
		// replies to fill the screen, about 3 s of wall time.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(30);
		}
		System.out.println("screen: " + current.getClass().getName());
		print(current.getWindow().getDecorView(), "");
		screenshot(current.getWindow().getDecorView(), new File("target/start.png"));
	}

	/** Real pixels only in Robolectric's NATIVE graphics mode (x86_64): see the README. */
	private void screenshot(View view, File file) throws IOException {
		// The same 480x800 size that StubServerRule lays windows out at, so the picture matches
		// what its taps see.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}

	private Activity launch(Intent intent) throws ClassNotFoundException {
		System.out.println("start: " + intent.getComponent().getClassName());
		// asSubclass throws ClassCastException when the started component is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Intent awaitNextActivity(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Looper time moves on 50 ms, then a real 50 ms sleep gives the network threads time
			// to post their replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		// null after millis of real time with no new activity: this screen is where the chain
		// ends.
		return null;
	}

	private void print(View view, String indent) {
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Resources.NotFoundException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
