package com.zl.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.view.XianshiConmmodityParticularsActivity;
import com.zl.shop.view.ZHMerchantAllGoodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Area A3: the limited-time tab and a goods' details. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServerRule.awaitServer();
		StubServerRule.fetchToken();
		RuntimeEnvironment.getApplication().getSharedPreferences("isFristOpen", 0).edit()
				.putBoolean("isFristOpen", true).commit();
	}

	private XianshiConmmodityParticularsActivity details(String proId, String requestType) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XianshiConmmodityParticularsActivity.class)
				.putExtra("proId", proId).putExtra("requestType", requestType);
		XianshiConmmodityParticularsActivity screen =
				Robolectric.buildActivity(XianshiConmmodityParticularsActivity.class, intent).setup().get();
		TextView name = (TextView) screen.findViewById(R.id.tv_product_name);
		StubServerRule.idleUntil(() -> name.getText().length() > 0);
		return screen;
	}

	/** J3.1: the limited-time tab lists its goods, then a category's; an item opens its details. */
	@Test
	public void J3_1_limitedTimeTabListsGoods() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.XianshiRelativeLayout).performClick();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.XianshiGridView);
		StubServerRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		ViewGroup categories = (ViewGroup) main.findViewById(R.id.ll_goods_classity);
		assertEquals(3, categories.getChildCount());
		categories.getChildAt(1).findViewById(R.id.rb_classity).performClick();
		StubServerRule.idleUntil(() -> grid.getAdapter().getCount() == 2);
		grid.getChildAt(0).findViewById(R.id.rl_xianshi_item).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("xianshi", intent.getStringExtra("requestType"));
		assertEquals("1003", intent.getStringExtra("proId"));
	}

	/** J3.4: the details show the goods, its merchant and its two newest reviews. */
	@Test
	public void J3_4_detailsShowGoodsAndReviews() throws Exception {
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		assertEquals("智能手机 X1 64G", ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString());
		AdapterView<?> reviews = (AdapterView<?>) screen.findViewById(R.id.coment_gridview);
		StubServerRule.idleUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 2);
	}

	/** J3.10: the merchant block opens the merchant's shop. */
	@Test
	public void J3_10_merchantBlockOpensShop() throws Exception {
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		screen.findViewById(R.id.rl_merchant).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZHMerchantAllGoodActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("merId"));
		assertEquals("数码旗舰店", intent.getStringExtra("merName"));
	}
}
