/*
 * Robolectric tests of the home tab, run against the stub server. Each test readies the stub
 * server, builds MainActivity and waits until the special-sale grid has rows. It then taps views
 * and checks either the Intent the activity started next or the screen built from that Intent.
 * started() takes the next queued Intent from the activity's shadow. findWebView searches a view
 * tree for the WebView that PublicWebActivity loads.
 */
package com.zl.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.custom.view.ImageCycleView;
import com.zl.shop.view.HomeHuoDongShowActivity;
import com.zl.shop.view.PublicWebActivity;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Area A2: the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * Rebuilt before every test, so no test sees the screen state another left behind.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Called before the activity is built, so the requests made during setup() already reach
		// the stub server.
		StubServerRule.ready();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_tejia_goods);
		// The grid's rows are the home data every test relies on; J2.4 taps row 3 without waiting
		// again.
		StubServerRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
	}

	private Intent started() {
		// Each call removes one queued Intent, so J2.2's two taps need two calls in order; with
		// nothing queued the result is null.
		return shadowOf(main).getNextStartedActivity();
	}

	/** J2.1: the home page shows the banners, the limited-time strip and the special sale. */
	@Test
	public void J2_1_homeShowsServerContent() throws Exception {
		ImageCycleView banner = (ImageCycleView) main.findViewById(R.id.icv_shouye_banner);
		// The expected counts follow the stub data: two banners, three limited-time goods and four
		// special-sale goods.
		StubServerRule.idleUntil(() -> banner.mBannerPager.getAdapter() != null
				&& banner.mBannerPager.getAdapter().getCount() == 2);
		AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.hl_xianshi_horizontalListView);
		StubServerRule.idleUntil(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 3);
		// No wait is needed here because setUp already waited for this grid.
		assertEquals(4, ((AdapterView<?>) main.findViewById(R.id.gv_tejia_goods)).getAdapter().getCount());
	}

	/** J2.2: a banner of type 00 opens its page; one of type 01 opens the goods it names. */
	@Test
	public void J2_2_bannersOpenPageOrGoods() throws Exception {
		ImageCycleView banner = (ImageCycleView) main.findViewById(R.id.icv_shouye_banner);
		// Waits for attached page views rather than the adapter count, since tap needs a real
		// child view.
		StubServerRule.idleUntil(() -> banner.mBannerPager.getChildCount() == 2);
		StubServerRule.tap(banner.mBannerPager.getChildAt(0));
		Intent web = started();
		assertEquals(PublicWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://shop.example/html/new.html", web.getStringExtra("url"));

		StubServerRule.tap(banner.mBannerPager.getChildAt(1));
		Intent goods = started();
		assertEquals(XianshiConmmodityParticularsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1001", goods.getStringExtra("proId"));
	}

	/** J2.3: a goods of the limited-time strip opens its details. */
	@Test
	public void J2_3_limitedGoodsOpensDetails() throws Exception {
		AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.hl_xianshi_horizontalListView);
		StubServerRule.idleUntil(() -> strip.getChildCount() == 3);
		// Index 1 is the strip's second goods, whose proId the stub data gives as 1002.
		StubServerRule.tapRow(strip, 1);
		Intent goods = started();
		assertEquals("xianshi", goods.getStringExtra("requestType"));
		assertEquals("1002", goods.getStringExtra("proId"));
	}

	/** J2.4: a goods of the special-sale grid opens its details with its credit flag. */
	@Test
	public void J2_4_specialSaleGoodsOpensDetails() throws Exception {
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.gv_tejia_goods);
		// The tap goes to the item's inner layout ll_zonghe_item, not to the row view, because
		// that inner view carries the click.
		StubServerRule.tap(StubServerRule.row((AdapterView<?>) grid, 3).findViewById(R.id.ll_zonghe_item));
		Intent goods = started();
		assertEquals("zonghe", goods.getStringExtra("requestType"));
		assertEquals("1009", goods.getStringExtra("proId"));
		assertEquals("01", goods.getStringExtra("isQuaneToBuy"));
		// the details read the goods' default specification: its price and stock
		XianshiConmmodityParticularsActivity details =
				Robolectric.buildActivity(XianshiConmmodityParticularsActivity.class, goods).setup().get();
		// The details screen loads the default specification after setup(), so the test waits for
		// the stock before reading the price.
		StubServerRule.idleUntil(() -> details.kunCunNum == 50);
		assertEquals("89.00", details.proAmount0);
	}

	/** J2.5: a promotion's picture opens the promotion page, which lists its goods. */
	@Test
	public void J2_5_promotionPageListsItsGoods() throws Exception {
		ViewGroup promotions = (ViewGroup) main.findViewById(R.id.gv_huodong_goods);
		StubServerRule.idleUntil(() -> promotions.getChildCount() == 2);
		// Taps the picture of the second promotion, not the row, for the same reason as in J2.4.
		StubServerRule.tap(StubServerRule.row((AdapterView<?>) promotions, 1).findViewById(R.id.iv_huodong_img));
		Intent intent = started();
		assertEquals(HomeHuoDongShowActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("72", intent.getStringExtra("activityId"));

		HomeHuoDongShowActivity page = Robolectric.buildActivity(HomeHuoDongShowActivity.class, intent).setup().get();
		// One of the promotion's goods appears exactly once, and a goods outside it is absent, so
		// the page is filtered by activityId.
		StubServerRule.idleUntil(() -> StubServerRule.countText(page, "电饭煲 4L") == 1);
		assertEquals(0, StubServerRule.countText(page, "智能手机 X1 64G"));
	}

	/** J2.6: the shortcuts switch to the limited-time and mall tabs. */
	@Test
	public void J2_6_shortcutsSwitchTabs() {
		// The shortcuts switch the pager in place and start no activity: the limited-time page is
		// index 1, and the mall page is index 2.
		StubServerRule.tap(main.findViewById(R.id.ll_xianshi_fragment));
		assertEquals(1, main.MainViewPager.getCurrentItem());
		assertTrue(main.XianshiRadioButton.isChecked());
		StubServerRule.tap(main.findViewById(R.id.rl_tejia_fragment));
		assertEquals(2, main.MainViewPager.getCurrentItem());
	}

	/** J2.7: an info tile opens its web page. */
	@Test
	public void J2_7_infoTileOpensWebPage() {
		StubServerRule.tap(main.findViewById(R.id.rl_kaika));
		Intent intent = started();
		assertEquals("https://mall.example/html5/app/cardApplication.htm", intent.getStringExtra("url"));
		// Building the web screen from the same Intent checks that the URL is actually loaded, not
		// just passed on.
		PublicWebActivity web = Robolectric.buildActivity(PublicWebActivity.class, intent).setup().get();
		WebView view = findWebView(web.getWindow().getDecorView());
		assertEquals("https://mall.example/html5/app/cardApplication.htm", shadowOf(view).getLastLoadedUrl());
	}

	/**
	 * Depth-first over children in index order, returning the first WebView found, or null if the
	 * tree holds none.
	 */
	static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
