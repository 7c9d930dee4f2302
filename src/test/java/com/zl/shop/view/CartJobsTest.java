/*
 * Robolectric tests for the mall cart and ordering flows. Each test starts `MainActivity`, signs
 * in if needed, and opens goods details from intents. It drives the cart tab, the confirm and
 * address screens through `StubServerRule` taps and idles, then checks toasts, texts, the badge
 * and the static cart in `YYGGApplication`. Helpers re-read views after every tap, because a
 * settle can redraw the cart lists. `nextIntent` and `next` wait for the server's answer before a
 * started screen is built by hand.
 */
package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.MyZongHeShoppingWaitPayOrderFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Area A5: the mall cart and placing orders. Each job that changes the server has its own seeded
 * user (data.json, phones 1350000000x): 1 picks another default address, 2 places orders, 3 has
 * no address.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	@Before
	public void setUp() throws Exception {
		// The stub server must be up before any activity is built, since screens ask it for data
		// as soon as they are set up.
		StubServerRule.ready();
		// The login flag, cart and merchant list are static on the application class. Resetting
		// them here means each test starts signed out, with an empty cart, whatever ran before.
		YYGGApplication.IsLogin = false;
		YYGGApplication.ZongHeCarlist.clear();
		YYGGApplication.merchantIdList.clear();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * A null phone leaves the user signed out. The carts in tests that pass null live only in the
	 * static list.
	 */
	private static MainActivity main(String phone) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (phone != null) {
			StubServerRule.signIn(main, phone, "abc123");
		}
		return main;
	}

	/** A goods' details as the mall lists open them, once its price, stock (and plan) are in. */
	private static XianshiConmmodityParticularsActivity details(String proId, String requestType) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XianshiConmmodityParticularsActivity.class)
				.putExtra("proId", proId).putExtra("requestType", requestType);
		XianshiConmmodityParticularsActivity screen =
				Robolectric.buildActivity(XianshiConmmodityParticularsActivity.class, intent).setup().get();
		TextView name = (TextView) screen.findViewById(R.id.tv_product_name);
		// Both the name and `isQuaneToBuy` come from the server's reply, so the screen is polled
		// until each is filled in.
		StubServerRule.idleUntil(() -> name.getText().length() > 0 && screen.isQuaneToBuy.length() > 0);
		// The second wait on `perNums` is skipped only for a mall goods whose `isQuaneToBuy` is
		// "00"; every other case waits until it is nonzero.
		if (!requestType.equals("zonghe") || !screen.isQuaneToBuy.equals("00")) {
			StubServerRule.idleUntil(() -> screen.perNums != 0);
		}
		return screen;
	}

	private static void addToCart(String... proIds) throws Exception {
		for (String proId : proIds) {
			// Each goods opens its own details screen, and its cart button adds it to the static
			// cart.
			StubServerRule.tap(details(proId, "zonghe").findViewById(R.id.btn_shoping_cart));
		}
	}

	/** The cart tab, drawn. */
	private static ViewGroup cart(MainActivity main) {
		StubServerRule.tap(main.findViewById(R.id.ShoppingCarRadioButton));
		return settle(main);
	}

	private static ViewGroup settle(MainActivity main) {
		// This idles 100 ms of looper time so that posted redraws run before the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return (ViewGroup) main.findViewById(R.id.ShoppingCartFragmentListView);
	}

	/** The row of goods j of merchant i in the drawn cart. */
	private static View goods(MainActivity main, int i, int j) {
		// The outer list has one row per merchant, and each row holds its own `lv_goods` list of
		// that merchant's goods.
		View merchant = StubServerRule.row((AdapterView<?>) settle(main), i);
		return StubServerRule.row((AdapterView<?>) merchant.findViewById(R.id.lv_goods), j);
	}

	private static String money(MainActivity main) {
		settle(main);
		return text(main, R.id.MoneyTextView);
	}

	private static void confirmDialog() {
		// Confirms the latest dialog through its `call` view, as both the single-goods delete and
		// the delete-all dialogs are confirmed here.
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.call));
	}

	/** What from starts next (once the server has answered). */
	private static Intent nextIntent(Activity from) throws Exception {
		// A one-element array lets the lambda keep the intent. `getNextStartedActivity` removes
		// the intent it returns, so it can only be read once.
		Intent[] intent = new Intent[1];
		StubServerRule.idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** The screen from starts next, started as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = nextIntent(from);
		// The class is checked first, so a wrong screen fails here rather than inside setup.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** J5.1: a mall goods goes into the cart once; the tab's badge counts it. */
	@Test
	public void J5_1_addMallGoodsToCart() throws Exception {
		MainActivity main = main(null);
		XianshiConmmodityParticularsActivity screen = details("1004", "zonghe");
		StubServerRule.tap(screen.findViewById(R.id.btn_shoping_cart));
		assertEquals("已添加到购物车中", toast());
		// `numbers` is the cart tab's badge and counts goods.
		assertEquals("1", text(main, R.id.numbers));
		assertEquals("1004", YYGGApplication.ZongHeCarlist.get(0).getGoodInfo().get(0).getGiId());
		assertEquals("办公专营店", YYGGApplication.ZongHeCarlist.get(0).getGoShopName());

		// A second add of the same goods is refused by toast, and the badge stays at 1.
		StubServerRule.tap(screen.findViewById(R.id.btn_shoping_cart));
		assertEquals("商品已经在购物车了", toast());
		assertEquals("1", text(main, R.id.numbers));
	}

	/** J5.2: the cart tab: check goods and a merchant, change a count, delete one, then all. */
	@Test
	public void J5_2_editCart() throws Exception {
		MainActivity main = main(null);
		addToCart("1004", "1007", "1008");
		// Goods 1007 and 1008 share a merchant, so three goods give two merchant rows.
		assertEquals(2, cart(main).getChildCount());
		StubServerRule.tap(goods(main, 0, 0).findViewById(R.id.cb_goods));
		// Goods 1004 checked at count 1 is 59.00. The plus button raises it to 2, so 2 × 59.00 =
		// 118.00.
		assertEquals("59.00", money(main));
		StubServerRule.tap(goods(main, 0, 0).findViewById(R.id.iv_jiahao0));
		assertEquals("118.00", money(main));
		assertEquals("2", ((TextView) goods(main, 0, 0).findViewById(R.id.tv_goods_nums)).getText().toString());
		// Checking merchant 1 checks both of its goods. That adds 436.90 − 118.00 = 318.90, and
		// the pay button counts three goods.
		StubServerRule.tap(StubServerRule.row((AdapterView<?>) settle(main), 1).findViewById(R.id.cb_merchant));
		assertEquals("436.90", money(main));
		assertEquals("去结算(3)", text(main, R.id.PayButton));

		StubServerRule.tap(goods(main, 1, 0).findViewById(R.id.tv_delete_good));
		confirmDialog();
		// The deleted goods was 436.90 − 417.00 = 19.90, and the badge drops from 3 to 2.
		assertEquals("417.00", money(main));
		assertEquals("2", text(main, R.id.numbers));
		StubServerRule.tap(main.findViewById(R.id.delete_all_goods));
		confirmDialog();
		// Settling lets the delete-all redraw run before the empty view and the hidden badge are
		// checked.
		settle(main);
		assertTrue(YYGGApplication.ZongHeCarlist.isEmpty());
		assertEquals(View.GONE, main.findViewById(R.id.numbers).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.shoppingcarNoDataInclude).getVisibility());
	}

	/** J5.3: check out the cart, pick another address on the address screen, place the order. */
	@Test
	public void J5_3_checkOutCart() throws Exception {
		// User 1 is the one whose default address this test may change.
		MainActivity main = main("13500000001");
		addToCart("1004", "1006");
		cart(main);
		// Check-all selects both goods. Only 1004 has a known price of 59.00, so the 358.00 total
		// leaves 299.00 for 1006.
		StubServerRule.tap(main.findViewById(R.id.cb_check_all));
		settle(main);
		StubServerRule.tap(main.findViewById(R.id.PayButton));
		ZongHeGoodsOrderConfirmActivity confirm = next(main, ZongHeGoodsOrderConfirmActivity.class);
		StubServerRule.idleUntil(() -> text(confirm, R.id.tv_acc_addr).equals("北京市北京市朝阳区建国路88号"));
		assertEquals("合计：￥358.00", text(confirm, R.id.tv_total_price));

		StubServerRule.tap(confirm.findViewById(R.id.rl_update_addr));
		MyShoppingAddressManagementActivity addresses = next(confirm, MyShoppingAddressManagementActivity.class);
		ViewGroup rows = (ViewGroup) addresses.findViewById(R.id.MyShoppingAddressManagementListView);
		StubServerRule.idleUntil(() -> rows.getChildCount() == 3);
		StubServerRule.tap(StubServerRule.row((AdapterView<?>) rows, 1).findViewById(R.id.cb_addr));
		// The confirm screen's address changes while the address screen is still open, so the pick
		// reaches it before back is pressed.
		StubServerRule.idleUntil(() -> text(confirm, R.id.tv_acc_addr).equals("上海市上海市浦东新区世纪大道100号"));
		StubServerRule.tap(addresses.findViewById(R.id.iv_back));

		StubServerRule.tap(confirm.findViewById(R.id.SubmitsButton));
		Intent pay = nextIntent(confirm);
		assertEquals(XinyongOrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("shoppingcar", pay.getStringExtra("requestType"));
		// The pay screen gets an order number starting "ZH" and the request type "shoppingcar",
		// which marks a cart checkout.
		assertTrue(pay.getStringExtra("orderNo").startsWith("ZH"));
		settle(main);
		// Placing the order empties the static cart.
		assertTrue(YYGGApplication.ZongHeCarlist.isEmpty());
		// the orders placed are the user's orders to pay (area A8)
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		StubServerRule.tap(main.findViewById(R.id.ll_waitfor_payorder));
		// The wait below reads the wait-to-pay fragment through its static `instance`, so that
		// screen must be built first. It is given focus after setup.
		Robolectric.buildActivity(MyZongHeOrderListActivity.class, nextIntent(main)).setup().windowFocusChanged(true);
		StubServerRule.idleUntil(() -> StubServerRule.countText(MyZongHeShoppingWaitPayOrderFragment.instance.getView(), "电饭煲 4L") == 1);
	}

	/** J5.4: buy a mall goods now in the spec chosen: its confirm screen places the order, then online payment. */
	@Test
	public void J5_4_buyMallGoodsNow() throws Exception {
		// User 2 places orders, so the buy-now tests share it.
		main("13500000002");
		XianshiConmmodityParticularsActivity screen = details("1004", "zonghe");
		StubServerRule.tap(screen.findViewById(R.id.ll_goods_size));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Picks the second spec of the size dialog. At 79.00 it differs from the 59.00 that the
		// cart shows for the same goods.
		StubServerRule.tap(((ViewGroup) dialog.findViewById(R.id.srg_size)).getChildAt(1).findViewById(R.id.rb_color));
		StubServerRule.tap(dialog.findViewById(R.id.btn_confirm_buy));
		ZongHeGoodsOrderConfirmActivity confirm = next(screen, ZongHeGoodsOrderConfirmActivity.class);
		StubServerRule.idleUntil(() -> text(confirm, R.id.tv_acc_person).equals("赵强"));
		assertEquals("合计：￥79.00", text(confirm, R.id.tv_total_price));
		// The price appears twice on the confirm screen: once for the goods and once as the
		// merchant's subtotal, since one goods makes up the whole subtotal.
		assertEquals(2, StubServerRule.countText(confirm, "79.00")); // its price and the merchant's subtotal
		StubServerRule.tap(confirm.findViewById(R.id.SubmitsButton));
		Intent pay = nextIntent(confirm);
		assertEquals(XinyongOrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("zonghe", pay.getStringExtra("requestType"));
	}

	/** J5.4: a quantity raised before another spec is picked goes back to 1, and so does the total. */
	@Test
	public void J5_4_buyAfterQuantityThenSpec() throws Exception {
		main("13500000002");
		XianshiConmmodityParticularsActivity screen = details("1004", "zonghe");
		StubServerRule.tap(screen.findViewById(R.id.ll_goods_size));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The count is raised to 2 before a spec is chosen. Picking a spec resets it, so the
		// confirm screen shows one item at 79.00, not 2 × 79.00.
		StubServerRule.tap(dialog.findViewById(R.id.iv_jiahao));
		StubServerRule.tap(((ViewGroup) dialog.findViewById(R.id.srg_size)).getChildAt(1).findViewById(R.id.rb_color));
		StubServerRule.tap(dialog.findViewById(R.id.btn_confirm_buy));
		ZongHeGoodsOrderConfirmActivity confirm = next(screen, ZongHeGoodsOrderConfirmActivity.class);
		assertEquals("共1件", text(confirm, R.id.tv_total_num));
		assertEquals("合计：￥79.00", text(confirm, R.id.tv_total_price));
	}

	/** J5.4: buy a limited-time goods now on instalments: the order is placed, the pay password asked. */
	@Test
	public void J5_4_buyInstalmentGoodsNow() throws Exception {
		main("13500000002");
		// "xianshi" marks a limited-time goods. Its buy button leads to the instalment confirm
		// screen, not the mall one.
		XianshiConmmodityParticularsActivity screen = details("1001", "xianshi");
		StubServerRule.tap(screen.findViewById(R.id.btn_buynow));
		GoodsOrderConfirmActivity confirm = next(screen, GoodsOrderConfirmActivity.class);
		StubServerRule.idleUntil(() -> text(confirm, R.id.tv_acc_person).equals("赵强")
				&& text(confirm, R.id.tv_pro_name).equals("智能手机 X1 64G"));
		assertEquals("24期", text(confirm, R.id.tv_return_periods));
		StubServerRule.tap(confirm.findViewById(R.id.btn_to_payorder));
		// The password dialog is recognized by its `pwd_input_view1` view, which rules out any
		// earlier dialog.
		StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.pwd_input_view1) != null);
	}

	/** Instalment and full-payment goods are never checked together, one by one or all at once. */
	@Test
	public void instalmentAndFullPaymentGoodsAreNotMixed() throws Exception {
		MainActivity main = main(null);
		addToCart("1004", "1009");
		cart(main);
		// Goods 1004 is checked first. Checking 1009 under the other merchant is then refused, and
		// 1009 stays unchecked.
		StubServerRule.tap(goods(main, 0, 0).findViewById(R.id.cb_goods));
		StubServerRule.tap(goods(main, 1, 0).findViewById(R.id.cb_goods));
		assertEquals("不能同时选择分期商品或全额购商品", toast());
		assertFalse(YYGGApplication.ZongHeCarlist.get(1).getGoodInfo().get(0).isGoodChecked());
		// Clearing the toasts makes sure the check-all assertion reads a new toast, not the one
		// just shown.
		ShadowToast.reset();
		StubServerRule.tap(main.findViewById(R.id.cb_check_all));
		assertEquals("不能同时选择分期商品或全额购商品", toast());
		// Check-all itself is left unchecked when the mix is refused.
		assertFalse(((CheckBox) main.findViewById(R.id.cb_check_all)).isChecked());
	}

	/** A count goes up to the stock and not beyond, and down to 1 and not below. */
	@Test
	public void countStaysWithinStock() throws Exception {
		MainActivity main = main(null);
		addToCart("1004");
		cart(main);
		// Starting from count 1, the first 19 taps reach 20, which is the stock. The twentieth tap
		// is refused with a toast, and the count stays "20".
		for (int i = 1; i <= 20; i++) {
			StubServerRule.tap(goods(main, 0, 0).findViewById(R.id.iv_jiahao0));
		}
		assertEquals("购买量不能大于库存量", toast());
		assertEquals("20", YYGGApplication.ZongHeCarlist.get(0).getGoodInfo().get(0).getGcoCount());
		// Likewise the first 19 minus taps bring the count back to 1, and the last one leaves it
		// there.
		for (int i = 1; i <= 20; i++) {
			StubServerRule.tap(goods(main, 0, 0).findViewById(R.id.iv_jianhao0));
		}
		assertEquals("1", YYGGApplication.ZongHeCarlist.get(0).getGoodInfo().get(0).getGcoCount());
	}

	/** Checking out needs a login and a checked goods; buying now needs a login too. */
	@Test
	public void ordersNeedLoginAndCheckedGoods() throws Exception {
		MainActivity main = main(null);
		addToCart("1004");
		cart(main);
		StubServerRule.tap(main.findViewById(R.id.PayButton));
		// No idle is needed: the login screen starts directly from the tap. `whoLogin` names the
		// cart as the caller.
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("ShoppingCartFragment", login.getStringExtra("whoLogin"));
		XianshiConmmodityParticularsActivity screen = details("1004", "zonghe");
		StubServerRule.tap(screen.findViewById(R.id.btn_buynow));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// After signing in, the same button only complains that nothing is checked, because no
		// goods was ticked.
		StubServerRule.signIn(main, "13500000002", "abc123");
		StubServerRule.tap(main.findViewById(R.id.PayButton));
		assertEquals("请选择要购买的商品", toast());
	}

	/** A user with no address finds none on the address screen and is asked to choose one. */
	@Test
	public void orderNeedsAnAddress() throws Exception {
		// User 3 has no address on the server.
		main("13500000003");
		XianshiConmmodityParticularsActivity screen = details("1004", "zonghe");
		StubServerRule.tap(screen.findViewById(R.id.btn_buynow));
		ZongHeGoodsOrderConfirmActivity confirm = next(screen, ZongHeGoodsOrderConfirmActivity.class);
		StubServerRule.tap(confirm.findViewById(R.id.rl_update_addr));
		MyShoppingAddressManagementActivity addresses = next(confirm, MyShoppingAddressManagementActivity.class);
		ListView rows = (ListView) addresses.findViewById(R.id.MyShoppingAddressManagementListView);
		// The adapter is set once the server replies. One entry is what this user's list holds.
		StubServerRule.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		StubServerRule.tap(addresses.findViewById(R.id.iv_back));

		assertEquals("请选择收货地址", text(confirm, R.id.tv_acc_person));
		StubServerRule.tap(confirm.findViewById(R.id.SubmitsButton));
		assertEquals("请选择收货地址", toast());
		// Idling 500 ms after the toast shows that no screen starts late either.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());
	}
}
