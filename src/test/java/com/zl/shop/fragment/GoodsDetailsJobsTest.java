package com.zl.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;
import com.zl.shop.view.ZHMerchantAllGoodActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area A3: the limited-time tab and a goods' details. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
	}

	private static ActivityController<XianshiConmmodityParticularsActivity> open(String proId, String requestType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XianshiConmmodityParticularsActivity.class)
				.putExtra("proId", proId).putExtra("requestType", requestType);
		return Robolectric.buildActivity(XianshiConmmodityParticularsActivity.class, intent).setup();
	}

	private XianshiConmmodityParticularsActivity details(String proId, String requestType) throws Exception {
		XianshiConmmodityParticularsActivity screen = open(proId, requestType).get();
		TextView name = (TextView) screen.findViewById(R.id.tv_product_name);
		StubServerRule.idleUntil(() -> name.getText().length() > 0);
		return screen;
	}

	/** J3.1: the limited-time tab lists its goods, then a category's; an item opens its details. */
	@Test
	public void J3_1_limitedTimeTabListsGoods() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.tap(main.findViewById(R.id.XianshiRelativeLayout));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.XianshiGridView);
		StubServerRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		ViewGroup categories = (ViewGroup) main.findViewById(R.id.ll_goods_classity);
		assertEquals(3, categories.getChildCount());
		// in the order of their sort numbers
		assertEquals("手机数码", ((TextView) categories.getChildAt(0).findViewById(R.id.rb_classity)).getText().toString());
		StubServerRule.tap(categories.getChildAt(1).findViewById(R.id.rb_classity));
		StubServerRule.idleUntil(() -> grid.getAdapter().getCount() == 2);
		StubServerRule.tap(StubServerRule.row(grid, 0).findViewById(R.id.rl_xianshi_item));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("xianshi", intent.getStringExtra("requestType"));
		assertEquals("1003", intent.getStringExtra("proId"));
	}

	/** J3.4: the details show the goods, its merchant and its two newest reviews, the newest first, with their pictures; a reply after the screen closed is dropped. */
	@Test
	public void J3_4_detailsShowGoodsAndReviews() throws Exception {
		// left before the goods arrive, whose reply then reaches a closed screen
		ActivityController<XianshiConmmodityParticularsActivity> left = open("1001", "xianshi");
		StubServerRule.tap(left.get().radio2);
		StubServerRule.tap(left.get().radio0);
		left.pause().stop().destroy();
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		assertEquals("智能手机 X1 64G", ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString());
		AdapterView<?> reviews = (AdapterView<?>) screen.findViewById(R.id.coment_gridview);
		StubServerRule.idleUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 2);
		assertEquals("性价比高，推荐购买。",
				((TextView) StubServerRule.row(reviews, 0).findViewById(R.id.tv_coment_desc)).getText().toString());
		assertEquals(View.VISIBLE, StubServerRule.row(reviews, 1).findViewById(R.id.iv_coment_img1).getVisibility());
		File picture = ImageLoader.getInstance().getDiscCache().get("https://shop.example/eva/2-1.png");
		StubServerRule.idleUntil(picture::exists);
	}

	/** J3.5: the reviews page lists every review of the goods. */
	@Test
	public void J3_5_allReviews() throws Exception {
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		StubServerRule.tap(screen.findViewById(R.id.ll_coment_view));
		assertEquals(2, screen.ViewPager.getCurrentItem());
		assertTrue(screen.radio2.isChecked());
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.ComentListsPullToRefreshGridView);
		StubServerRule.idleUntil(() -> list.getRefreshableView().getAdapter() != null
				&& list.getRefreshableView().getAdapter().getCount() >= 3);
	}

	/** J3.6: a signed-in user picks a period, the down payment shown; the details keep the plan. */
	@Test
	public void J3_6_choosePeriods() throws Exception {
		XianshiConmmodityParticularsActivity screen = details("1003", "xianshi");
		StubServerRule.signIn(screen, "13800138000", "abc123");
		StubServerRule.idleUntil(() -> screen.perNums != 0);
		StubServerRule.tap(screen.findViewById(R.id.rl_yuegong));
		StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.rb_periods2) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("999.0元", ((TextView) dialog.findViewById(R.id.tv_shoufu_price)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.rb_periods5).getVisibility());
		StubServerRule.tap(dialog.findViewById(R.id.rb_periods2));
		assertEquals("p6", screen.perid);
		assertEquals(6, screen.perNums);
	}

	/** J3.6: a period tap before the periods have come asks for them and opens the choice when they arrive. */
	@Test
	public void periodsTappedBeforeTheyCome() throws Exception {
		StubServerRule.signIn(details("1001", "xianshi"), "13800138000", "abc123");
		XianshiConmmodityParticularsActivity screen = open("1003", "xianshi").get();
		TextView name = (TextView) screen.findViewById(R.id.tv_product_name);
		// The clock stands still, so the periods' request, sent 600 ms after the start, waits.
		for (int i = 0; i < 750 && name.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		StubServerRule.tap(screen.findViewById(R.id.rl_yuegong));
		StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.rb_periods2) != null);
	}

	/** J3.6: without a login the period choice leads to the login screen. */
	@Test
	public void periodsNeedLogin() throws Exception {
		YYGGApplication.IsLogin = false;
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		StubServerRule.tap(screen.findViewById(R.id.rl_yuegong));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** J3.7: picking a spec shows its price and stock; a spec out of stock says so. */
	@Test
	public void J3_7_chooseSpecification() throws Exception {
		XianshiConmmodityParticularsActivity screen = details("1004", "zonghe");
		StubServerRule.tap(screen.findViewById(R.id.ll_goods_size));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup sizes = (ViewGroup) dialog.findViewById(R.id.srg_size);
		StubServerRule.tap(sizes.getChildAt(1).findViewById(R.id.rb_color));
		assertEquals("79.00", ((TextView) dialog.findViewById(R.id.tv_product_price)).getText().toString());
		ViewGroup colors = (ViewGroup) dialog.findViewById(R.id.srg_color);
		StubServerRule.tap(colors.getChildAt(1).findViewById(R.id.rb_color));
		assertEquals("暂无库存", ShadowToast.getTextOfLatestToast());
		assertEquals("库存0件", ((TextView) dialog.findViewById(R.id.tv_kucun_num)).getText().toString());
	}

	/** J3.8: sharing a goods hands its link to the system's share chooser. */
	@Test
	public void J3_8_shareGoods() throws Exception {
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		StubServerRule.idleUntil(() -> screen.perNums != 0);
		StubServerRule.tap(screen.findViewById(R.id.iv_share_weixin));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("a.app.qq.com/o/simple.jsp?pkgname=com.zl.shop"));
	}

	/** J3.9: the service block shows the after-sale notes. */
	@Test
	public void J3_9_serviceNotes() throws Exception {
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		StubServerRule.tap(screen.findViewById(R.id.ll_service));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		StubServerRule.tap(dialog.findViewById(R.id.btn_confirm_service));
		assertTrue(!dialog.isShowing());
	}

	/** J3.10: the merchant block opens the merchant's shop. */
	@Test
	public void J3_10_merchantBlockOpensShop() throws Exception {
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		StubServerRule.tap(screen.findViewById(R.id.rl_merchant));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZHMerchantAllGoodActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("merId"));
		assertEquals("数码旗舰店", intent.getStringExtra("merName"));
	}
}
