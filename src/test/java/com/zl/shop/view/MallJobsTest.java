/*
 * Drives the general mall screens against the stub server in Robolectric. Each test builds an
 * activity from a hand-made or captured intent, presses views through StubServerRule.tap, and
 * polls with idleUntil until the asynchronous lists fill. Where a flow continues, the next started
 * intent is read off the shadow activity, its extras are checked, and it is often used to build
 * the next screen. The search-history test relies on the history outliving one activity instance,
 * since a fresh instance reads it back.
 */
package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Area A4: the general mall tab, its categories, search and merchant shops. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
	}

	/**
	 * Returns the adapter size, or -1 while no adapter is set yet. Waits such as count(grid) == 2
	 * then keep polling until data arrives, rather than throwing.
	 */
	private static int count(android.view.View view) {
		AdapterView<?> list = (AdapterView<?>) view;
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** J4.1 and J4.2: the mall tab lists categories; a sub-category lists its goods and types. */
	@Test
	public void J4_1_and_J4_2_categoriesLeadToGoods() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.tap(main.findViewById(R.id.ZongheRelativeLayout));
		ListView right = (ListView) main.findViewById(R.id.listview);
		// Both conditions are needed: three categories in the adapter, and at least one child laid
		// out, because row(right, 0) reads a laid-out row.
		StubServerRule.idleUntil(() -> count(right) == 3 && right.getChildCount() >= 1);
		// Each category row holds its own grid of sub-category tiles; the first tile of the first
		// row is the one tapped.
		AdapterView<?> tiles = (AdapterView<?>) StubServerRule.row(right, 0).findViewById(R.id.lv_item_gv_imgs);
		StubServerRule.tap(StubServerRule.row(tiles, 0).findViewById(R.id.ll_list_item));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ZHClassityAllActivity.class.getName(), intent.getComponent().getClassName());
		// The sub-category id travels as the gcId extra, which the goods screen reads when it is
		// built from this intent.
		assertEquals("101", intent.getStringExtra("gcId"));

		ZHClassityAllActivity goods = Robolectric.buildActivity(ZHClassityAllActivity.class, intent).setup().get();
		StubServerRule.idleUntil(() -> StubServerRule.countText(goods, "手机壳 透明款") == 1);
		assertEquals(1, StubServerRule.countText(goods, "无线鼠标"));
	}

	/** J4.3: a search from the hot words lists the matching mall goods. */
	@Test
	public void J4_3_searchAllMerchants() throws Exception {
		// An empty merId with requestType allMerchant makes the search span every merchant rather
		// than one shop.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ZHMerchantSearchAllGoodActivity.class)
				.putExtra("merId", "").putExtra("requestType", "allMerchant");
		ZHMerchantSearchAllGoodActivity search = Robolectric.buildActivity(ZHMerchantSearchAllGoodActivity.class, start).setup().get();
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.srg_hotword);
		// Three chips appear once the hot words have come from the server; the first must be 耳机.
		StubServerRule.idleUntil(() -> hot.getChildCount() == 3);
		assertEquals("耳机", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_hot_word)).getText().toString());

		((EditText) search.findViewById(R.id.et_key_word)).setText("耳机");
		StubServerRule.tap(search.findViewById(R.id.tv_search_goods_class));
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals("耳机", intent.getStringExtra("keyword"));
		ZHAllGoodActivity result = Robolectric.buildActivity(ZHAllGoodActivity.class, intent).setup().get();
		StubServerRule.idleUntil(() -> StubServerRule.countText(result, "降噪蓝牙耳机") == 1);

		// J4.7: a mall goods opens its details as a mall goods.
		AdapterView<?> grid = (AdapterView<?>) result.findViewById(R.id.ZongHeMerGridView);
		// Tapping the first result tile must start details flagged as a mall goods: requestType
		// zonghe, the goods id 1008, and isQuaneToBuy 00.
		StubServerRule.tap(StubServerRule.row(grid, 0).findViewById(R.id.ll_zonghe_item));
		Intent details = shadowOf(result).getNextStartedActivity();
		assertEquals("zonghe", details.getStringExtra("requestType"));
		assertEquals("1008", details.getStringExtra("proId"));
		assertEquals("00", details.getStringExtra("isQuaneToBuy"));
	}

	/** J4.3: a word found inside an earlier, longer search is still kept in the history. */
	@Test
	public void J4_3_historyKeepsAShorterWord() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ZHMerchantSearchAllGoodActivity.class)
				.putExtra("merId", "").putExtra("requestType", "allMerchant");
		// The longer word is searched first, so the shorter one is a substring of an entry already
		// in the history.
		for (String word : new String[] { "蓝牙耳机", "耳机" }) {
			ZHMerchantSearchAllGoodActivity search = Robolectric.buildActivity(ZHMerchantSearchAllGoodActivity.class, start).setup().get();
			((EditText) search.findViewById(R.id.et_key_word)).setText(word);
			StubServerRule.tap(search.findViewById(R.id.tv_search_goods_class));
		}
		ZHMerchantSearchAllGoodActivity again = Robolectric.buildActivity(ZHMerchantSearchAllGoodActivity.class, start).setup().get();
		// Two entries mean 耳机 was added beside 蓝牙耳机 rather than dropped as already contained.
		assertEquals(2, count(again.findViewById(R.id.search_history_lv)));
	}

	/** J4.4: sorting by price lists the cheapest goods first. */
	@Test
	public void J4_4_sortByPrice() throws Exception {
		// An empty keyword lists all mall goods, five in the seeded data.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZHAllGoodActivity.class).putExtra("keyword", "");
		ZHAllGoodActivity result = Robolectric.buildActivity(ZHAllGoodActivity.class, intent).setup().get();
		AdapterView<?> grid = (AdapterView<?>) result.findViewById(R.id.ZongHeMerGridView);
		StubServerRule.idleUntil(() -> count(grid) == 5);
		StubServerRule.tap(result.findViewById(R.id.cb_price));
		// Waiting on five laid-out children as well keeps the check off a half-refreshed grid
		// after the re-sort.
		StubServerRule.idleUntil(() -> grid.getChildCount() == 5
				&& StubServerRule.countText(grid.getChildAt(0), "手机壳 透明款") == 1);
	}

	/** J4.5: a merchant's shop shows its hot goods and all its goods. */
	@Test
	public void J4_5_merchantShop() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZHMerchantAllGoodActivity.class)
				.putExtra("merId", "501").putExtra("merName", "数码旗舰店").putExtra("merLogo", "/merchant/501.png")
				.putExtra("goodsTotalNum", "4").putExtra("goodsSaleNum", "120");
		ZHMerchantAllGoodActivity shop = Robolectric.buildActivity(ZHMerchantAllGoodActivity.class, intent).setup().get();
		AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.ZongHeMerGridView);
		StubServerRule.idleUntil(() -> count(grid) == 2);
		// At least once, because the same goods may show in both the hot list and the all-goods
		// list.
		assertTrue(StubServerRule.countText(shop, "降噪蓝牙耳机") >= 1);
	}

	/** J4.5: a pull for more before the shop's first page has come leaves that page to show. */
	@Test
	public void J4_5_pullBeforeTheFirstPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZHMerchantAllGoodActivity.class)
				.putExtra("merId", "501").putExtra("goodsTotalNum", "4").putExtra("goodsSaleNum", "120");
		ZHMerchantAllGoodActivity shop = Robolectric.buildActivity(ZHMerchantAllGoodActivity.class, intent).setup().get();
		// The pull is made straight after setup, while the first page may still be loading. The
		// wait below then needs exactly two goods, neither emptied nor doubled.
		StubServerRule.pullFromEnd(shop.findViewById(R.id.ZHeAllGoodsScrollView));
		AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.ZongHeMerGridView);
		StubServerRule.idleUntil(() -> count(grid) == 2);
	}

	/** J4.6: a merchant's categories; picking one returns it to the shop. */
	@Test
	public void J4_6_merchantCategories() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZHMerchantAllGoodClassActivity.class)
				.putExtra("merId", "501");
		ZHMerchantAllGoodClassActivity classes = Robolectric.buildActivity(ZHMerchantAllGoodClassActivity.class, intent).setup().get();
		StubServerRule.idleUntil(() -> StubServerRule.countText(classes, "手机配件") == 1);
		assertEquals(1, StubServerRule.countText(classes, "蓝牙耳机"));
		// Only merchant 501's categories show; 电水壶 belongs to no category of this shop.
		assertEquals(0, StubServerRule.countText(classes, "电水壶"));
	}
}
