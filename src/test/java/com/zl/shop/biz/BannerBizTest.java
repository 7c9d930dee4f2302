package com.zl.shop.biz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zl.shop.Entity.TitleImage;
import com.zl.shop.StubServerRule;
import com.zl.shop.util.LoadFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerBizTest {

	/** The home page's first banner request reaches the server and hands its banners on. */
	@Test
	public void firstBannersReachTheHandler() throws Exception {
		StubServerRule.awaitServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		ArrayList<TitleImage> list = new ArrayList<>();
		new HomeFirstBannerImageBiz(activity, list, handler, new LoadFrame(activity, ""), "01");
		StubServerRule.idleUntil(() -> !got.isEmpty());

		assertEquals(2000, got.get(0).what);
		assertEquals(2, list.size());
		assertEquals("新品上市", list.get(0).getTitle());
		assertEquals("https://shop.example/Uploads/banner/b1.png", list.get(0).getProImg());
	}
}
