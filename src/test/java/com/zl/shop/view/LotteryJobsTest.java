package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Area A10: lottery goods. Seeded (data.json "lottery"): goods 601 (period 9001 drawn, won by
 * 10703; period 9002 on sale, 5 of 20 bought), 602 (9003, limit 5), 604 (9005), 605 (9007, 6
 * shares). Users 1070x (phones 1300000000x) each keep to one test.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServerRule.awaitServer();
		StubServerRule.fetchToken();
		YYGGApplication.IsLogin = false;
		YYGGApplication.Carlist.clear();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen from starts next (once the server has answered), built as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent[] intent = new Intent[1];
		StubServerRule.idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return open(type, intent[0]);
	}

	/** The list or grid id (the one a pull-to-refresh wraps). */
	private static AdapterView<?> list(Activity screen, int id) {
		View view = screen.findViewById(id);
		return (AdapterView<?>) (view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view);
	}

	/** How many rows the list or grid id has, less a list's headers. */
	private static int rows(Activity screen, int id) {
		AdapterView<?> list = list(screen, id);
		return list.getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
	}

	/** Row i of the list or grid id (after a list's headers), once the list shows it. */
	private static View item(Activity screen, int id, int i) throws Exception {
		if (id == R.id.ad_view) {
			return ((ViewGroup) screen.findViewById(id)).getChildAt(i);
		}
		AdapterView<?> list = list(screen, id);
		int at = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		StubServerRule.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return list.getChildCount() > 0 && list.getFirstVisiblePosition() <= at && list.getLastVisiblePosition() >= at;
		});
		// the row as laid out at 480x800, where tap finds it: a list that lays out again at another size may make new rows
		return StubServerRule.row(list, at);
	}

	private static void click(AdapterView<?> list, int i) {
		StubServerRule.tapRow(list, i);
	}

	private static MainActivity main(String phone) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (phone != null) {
			StubServerRule.signIn(main, phone, "abc123");
		}
		return main;
	}

	/** A period's details, once shown. */
	private static ConmmodityParticularsActivity details(String spellbuyProductId) throws Exception {
		ConmmodityParticularsActivity screen = open(ConmmodityParticularsActivity.class, new Intent()
				.putExtra("PRODUCT_ID", spellbuyProductId));
		StubServerRule.idleUntil(() -> screen.findViewById(R.id.loadInclude).getVisibility() == View.GONE);
		return screen;
	}

	/** The drawn period 9001, opened from the details of the period after it. */
	private static AnnouncedResultActivity result9001() throws Exception {
		ConmmodityParticularsActivity details = details("9002");
		StubServerRule.tap(details.findViewById(R.id.ll_last_getter));
		return shown(next(details, AnnouncedResultActivity.class));
	}

	private static AnnouncedResultActivity shown(AnnouncedResultActivity result) throws Exception {
		StubServerRule.idleUntil(() -> text(result, R.id.NameTextView).length() > 0);
		return result;
	}

	private static SettlementActivity settlement() {
		return open(SettlementActivity.class, new Intent());
	}

	/** J10.1: the goods list of a type, one added to the lottery cart by its cart icon. */
	@Test
	public void J10_1_browseLotteryGoodsAndAddToCart() throws Exception {
		main(null);
		OptimiztionActivity screen = open(OptimiztionActivity.class, new Intent());
		View first = item(screen, R.id.gridView, 0);
		assertEquals(2, rows(screen, R.id.gridView));
		assertEquals("15", ((TextView) first.findViewById(R.id.HomepageRecommendRemainingTextView)).getText().toString());
		StubServerRule.tap(first.findViewById(R.id.CarImageView));
		assertEquals(1, YYGGApplication.Carlist.size());
		assertEquals("9002", YYGGApplication.Carlist.get(0).getSpellbuyProductid());
		assertEquals("1", text(screen, R.id.number));
	}

	/** J10.2: a period's progress, the previous period's winner, the goods' share count and description. */
	@Test
	public void J10_2_viewLotteryGoods() throws Exception {
		ConmmodityParticularsActivity screen = details("9002");
		assertEquals("5", text(screen, R.id.involvedTextView));
		assertEquals("20", text(screen, R.id.AllTextView));
		assertEquals("15", text(screen, R.id.residueTextView));
		assertEquals("第 2 期", text(screen, R.id.tv_cp_issue));
		assertEquals("小记录", text(screen, R.id.tv_name));
		assertEquals("10000013", text(screen, R.id.tv_code));
		assertEquals("(1)", text(screen, R.id.SunNumberTextView)); // the goods' one sun-list post
		StubServerRule.tap(screen.findViewById(R.id.GraphicDetailsRelativeLayout));
		assertEquals("<p>小米手环2：运动计步 心率监测</p>", next(screen, GraphicDetailsActivity.class).getIntent().getStringExtra("Detail"));
	}

	/** J10.4: the drawn result of the previous period; its button opens the period on sale. */
	@Test
	public void J10_4_viewDrawnResult() throws Exception {
		AnnouncedResultActivity result = result9001();
		assertEquals("小记录", text(result, R.id.NameTextView));
		assertEquals("3", text(result, R.id.buyNumberCountTextView));
		assertEquals(3, rows(result, R.id.myGridView));
		StubServerRule.tap(result.findViewById(R.id.ConmmodityParticularsSettlementButton));
		Intent intent = next(result, ConmmodityParticularsActivity.class).getIntent();
		assertEquals("9002", intent.getStringExtra("PRODUCT_ID"));
	}

	/** J10.5: the calculation of the winning code from the buys before the draw. */
	@Test
	public void J10_5_seeHowTheNumberWasCalculated() throws Exception {
		AnnouncedResultActivity result = result9001();
		StubServerRule.tap(result.findViewById(R.id.button3));
		CalculationDetailsActivity screen = next(result, CalculationDetailsActivity.class);
		AdapterView<?> list = (AdapterView<?>) item(screen, R.id.listView, 1).getParent();
		assertEquals("小云", ((TextView) list.getChildAt(1).findViewById(R.id.NameTextView)).getText().toString());
		View last = ((android.widget.Adapter) list.getAdapter()).getView(5, null, list);
		assertTrue(((TextView) last.findViewById(R.id.FourTextView)).getText().toString().endsWith("=10000013"));
	}

	/** J10.6: my codes of a period, fetched from my buy records. */
	@Test
	public void J10_6_viewMyBuyCodes() throws Exception {
		StubServerRule.signIn(main(null), "13000000003", "abc123");
		MyShoppingRecordActivity records = open(MyShoppingRecordActivity.class, new Intent());
		StubServerRule.tap(item(records, R.id.AllPullToRefreshListView, 0).findViewById(R.id.tv_code));
		BuyCodeActivity codes = next(records, BuyCodeActivity.class);
		View code = item(codes, R.id.MoreGridView, 1);
		assertEquals(2, rows(codes, R.id.MoreGridView));
		assertEquals(1, StubServerRule.countText(code, "10000005"));
	}

	/** J10.7: everyone's buys of the period, newest first. */
	@Test
	public void J10_7_viewAllRecordsOfAPeriod() throws Exception {
		ConmmodityParticularsActivity details = details("9002");
		StubServerRule.tap(details.findViewById(R.id.RecordAllRelativeLayout));
		RecordAllActivity records = next(details, RecordAllActivity.class);
		View first = item(records, R.id.AllPullToRefreshListView, 0);
		assertEquals("小记录", ((TextView) first.findViewById(R.id.NameTextView)).getText().toString());
		assertEquals("参与了2人次", ((TextView) first.findViewById(R.id.NumberTextView)).getText().toString());
	}

	/** J10.8: the goods' periods from a drawn result, an older one after a pull; the one on sale opens its details. */
	@Test
	public void J10_8_browsePeriods() throws Exception {
		AnnouncedResultActivity result = result9001();
		StubServerRule.tap(result.findViewById(R.id.NumberShoppingTextView));
		NumberShoppingActivity periods = next(result, NumberShoppingActivity.class);
		View period = item(periods, R.id.PullToRefreshGridView, 0);
		assertTrue(((TextView) period.findViewById(R.id.textView)).getText().toString().contains("2"));
		// a pull from the end adds the goods' older period
		StubServerRule.pullFromEnd(periods.findViewById(R.id.PullToRefreshGridView));
		StubServerRule.idleUntil(() -> rows(periods, R.id.PullToRefreshGridView) == 2);
		assertTrue(((TextView) item(periods, R.id.PullToRefreshGridView, 1).findViewById(R.id.textView)).getText()
				.toString().startsWith("第1"));
		click(list(periods, R.id.PullToRefreshGridView), 0);
		assertEquals("9002", next(periods, ConmmodityParticularsActivity.class).getIntent().getStringExtra("PRODUCT_ID"));
	}

	/** J10.9: my buy records, all and announced only; an announced one opens its result. */
	@Test
	public void J10_9_viewMyBuyRecords() throws Exception {
		StubServerRule.signIn(main(null), "13000000003", "abc123");
		MyShoppingRecordActivity records = open(MyShoppingRecordActivity.class, new Intent());
		StubServerRule.idleUntil(() -> rows(records, R.id.AllPullToRefreshListView) == 2);
		StubServerRule.tap(records.findViewById(R.id.radio2));
		StubServerRule.idleUntil(() -> rows(records, R.id.AllPullToRefreshListView) == 1);
		assertEquals("小记录", ((TextView) item(records, R.id.AllPullToRefreshListView, 0).findViewById(R.id.winner)).getText().toString());
		StubServerRule.tap(item(records, R.id.AllPullToRefreshListView, 0).findViewById(R.id.HomepageRecommendRelativeLayout));
		assertEquals("9001", next(records, AnnouncedResultActivity.class).getIntent().getStringExtra("id"));
	}

	/** J10.9: a tab without records shows the empty hint, also after another tab listed some. */
	@Test
	public void J10_9_emptyTabShowsTheHint() throws Exception {
		main("13000000007");
		StubServerRule.tap(details("9004").findViewById(R.id.AddCardButton));
		SettlementActivity pay = settlement();
		StubServerRule.tap(pay.findViewById(R.id.RelativeLayout1));
		StubServerRule.tap(pay.findViewById(R.id.PayButton));
		MyShoppingRecordActivity records = next(pay, MyShoppingRecordActivity.class);
		item(records, R.id.AllPullToRefreshListView, 0);
		assertEquals(View.GONE, records.findViewById(R.id.include).getVisibility());
		StubServerRule.tap(records.findViewById(R.id.radio2));
		StubServerRule.idleUntil(() -> records.findViewById(R.id.include).getVisibility() == View.VISIBLE);
	}

	/** J10.10: hot words from the server; a typed word is searched and kept as recent; a goods found opens its period on sale. */
	@Test
	public void J10_10_searchLotteryGoods() throws Exception {
		SearchActivity search = open(SearchActivity.class, new Intent());
		item(search, R.id.HotGridView, 2);
		assertEquals(1, StubServerRule.countText(search, "手环"));
		((EditText) search.findViewById(R.id.SearchEditText)).setText("音箱");
		StubServerRule.tap(search.findViewById(R.id.SearchButton));
		assertEquals("音箱", YYGGApplication.SearchList.get(0));
		SearchTwoActivity found = next(search, SearchTwoActivity.class);
		View row = item(found, R.id.content_list, 0);
		assertEquals("共搜索到1件商品", text(found, R.id.sumNumTextView));
		assertEquals(1, StubServerRule.countText(found, "蓝牙音箱"));
		StubServerRule.tap(row.findViewById(R.id.GoodsDetailsRelativeLayout));
		assertEquals("9003", next(found, ConmmodityParticularsActivity.class).getIntent().getStringExtra("PRODUCT_ID"));
	}

	/** J10.11: the lottery cart paid from the balance gives codes and opens my records. */
	@Test
	public void J10_11_payLotteryCartFromBalance() throws Exception {
		main("13000000001");
		ConmmodityParticularsActivity details = details("9005");
		StubServerRule.tap(details.findViewById(R.id.AddCardButton));
		StubServerRule.tap(details.findViewById(R.id.AddCardButton));
		SettlementActivity pay = settlement();
		assertEquals("\u00a52.0", text(pay, R.id.AllTextView));
		StubServerRule.tap(pay.findViewById(R.id.RelativeLayout1));
		StubServerRule.tap(pay.findViewById(R.id.PayButton));
		MyShoppingRecordActivity records = next(pay, MyShoppingRecordActivity.class);
		assertEquals("云购成功，共2元", ShadowToast.getTextOfLatestToast());
		assertTrue(YYGGApplication.Carlist.isEmpty());
		View row = item(records, R.id.AllPullToRefreshListView, 0);
		assertEquals("本次参与： 2", ((TextView) row.findViewById(R.id.number)).getText().toString());
		assertEquals("2", text(details("9005"), R.id.involvedTextView));
	}

	/** J10.12: the goods' pictures full screen, from the details' carousel. */
	@Test
	public void J10_12_viewPicturesFullScreen() throws Exception {
		ConmmodityParticularsActivity details = details("9002");
		ViewGroup pager = (ViewGroup) item(details, R.id.ad_view, 0);
		StubServerRule.idleUntil(() -> pager.getChildCount() > 0);
		StubServerRule.tap(pager.getChildAt(0));
		PictureCarouselActivity pictures = next(details, PictureCarouselActivity.class);
		assertEquals(2, pictures.getIntent().getStringArrayExtra("urls").length);
		assertTrue(pictures.getIntent().getStringArrayExtra("urls")[0].endsWith("/productImg/imagezoom/601/601a.png"));
	}

	/** Buying now and the list's buy button need a login: both open the login screen. */
	@Test
	public void buyingNeedsLogin() throws Exception {
		main(null);
		ConmmodityParticularsActivity details = details("9002");
		StubServerRule.tap(details.findViewById(R.id.ConmmodityParticularsSettlementButton));
		assertEquals("ConmmodityParticularsActivity", next(details, LoginActivity.class).getIntent().getStringExtra("whoLogin"));
		OptimiztionActivity list = open(OptimiztionActivity.class, new Intent());
		StubServerRule.tap(item(list, R.id.gridView, 0).findViewById(R.id.nowgou_button));
		assertEquals("QuotapreAdapter", next(list, LoginActivity.class).getIntent().getStringExtra("whoLogin"));
		assertTrue(YYGGApplication.Carlist.isEmpty());
	}

	/** A short balance is refused by the app's own check; a limit passed and another device's login with the server's words. */
	@Test
	public void refusedPayments() throws Exception {
		main("13000000002");
		StubServerRule.tap(details("9005").findViewById(R.id.AddCardButton));
		StubServerRule.tap(details("9005").findViewById(R.id.AddCardButton));
		SettlementActivity pay = settlement();
		StubServerRule.tap(pay.findViewById(R.id.checkBox1));
		StubServerRule.tap(pay.findViewById(R.id.PayButton));
		StubServerRule.idleUntil(() -> "余额不足以支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, YYGGApplication.Carlist.get(0).getNumber());

		YYGGApplication.Carlist.clear();
		main("13000000005");
		ConmmodityParticularsActivity details = details("9003");
		for (int i = 0; i < 6; i++) {
			StubServerRule.tap(details.findViewById(R.id.AddCardButton));
		}
		pay = settlement();
		StubServerRule.tap(pay.findViewById(R.id.checkBox1));
		StubServerRule.tap(pay.findViewById(R.id.PayButton));
		StubServerRule.idleUntil(() -> "蓝牙音箱限购5人次".equals(ShadowToast.getTextOfLatestToast()));

		YYGGApplication.UserList.get(0).setUtoken("c3RhbGU=");
		StubServerRule.tap(pay.findViewById(R.id.PayButton));
		StubServerRule.idleUntil(() -> ShadowToast.showedToast("该用户已在其它设备上登陆，请重新登录"));
	}

	/** WeChat is not installed; the third-party Alipay page comes back unpaid: the cart stays. */
	@Test
	public void onlinePaymentsStayUnpaid() throws Exception {
		main("13000000006");
		StubServerRule.tap(details("9004").findViewById(R.id.AddCardButton));
		SettlementActivity pay = settlement();
		StubServerRule.tap(pay.findViewById(R.id.PayButton));
		StubServerRule.idleUntil(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
		StubServerRule.tap(pay.findViewById(R.id.RelativeLayout3));
		StubServerRule.tap(pay.findViewById(R.id.PayButton));
		Intent[] page = new Intent[1];
		StubServerRule.idleUntil(() -> (page[0] = shadowOf(pay).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, page[0].getAction());
		String bill = pay.getSharedPreferences("outTradeNo", Context.MODE_PRIVATE).getString("outTradeNo", "");
		assertTrue(page[0].getDataString().endsWith(bill));
		shadowOf(pay).receiveResult(page[0], Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(pay.isFinishing());
		assertEquals(1, YYGGApplication.Carlist.size());
		assertEquals(null, shadowOf(pay).getNextStartedActivity());
	}

	/**
	 * Buying a period's last shares draws it: my record counts down, then the result names me, and
	 * the goods is among my won goods.
	 */
	@Test
	public void soldOutPeriodIsDrawn() throws Exception {
		main("13000000004");
		ConmmodityParticularsActivity details = details("9007");
		for (int i = 0; i < 6; i++) {
			StubServerRule.tap(details.findViewById(R.id.AddCardButton));
		}
		settlementPaysFromBalance();
		MyShoppingRecordActivity records = open(MyShoppingRecordActivity.class, new Intent());
		StubServerRule.tap(item(records, R.id.AllPullToRefreshListView, 0).findViewById(R.id.HomepageRecommendRelativeLayout));
		ActivityController<LatestParticularsActivity> countdown = Robolectric.buildActivity(
				LatestParticularsActivity.class, shadowOf(records).getNextStartedActivity()).setup();
		StubServerRule.idleUntil(() -> text(countdown.get(), R.id.NumberShoppingTextView).length() > 0);
		assertEquals("小云", text(countdown.get(), R.id.NameTextView));
		countdown.pause();
		Thread.sleep(3000);
		AnnouncedResultActivity result = shown(open(AnnouncedResultActivity.class, new Intent().putExtra("id", "9007")));
		assertEquals("抢光光", text(result, R.id.NameTextView));
		// J11.7: the goods won waits among my won goods for an address
		MyShoppingGetGoodsActivity won = open(MyShoppingGetGoodsActivity.class, new Intent());
		StubServerRule.idleUntil(() -> StubServerRule.countText(won, "（第2购物）充电宝") == 1);
		assertEquals("填写收货地址", ((TextView) item(won, R.id.AllPullToRefreshListView, 0)
				.findViewById(R.id.OrderStatusTextView)).getText().toString());
	}

	private void settlementPaysFromBalance() throws Exception {
		SettlementActivity pay = settlement();
		StubServerRule.tap(pay.findViewById(R.id.checkBox1));
		StubServerRule.tap(pay.findViewById(R.id.PayButton));
		next(pay, MyShoppingRecordActivity.class);
	}

	/** An empty search is refused on the spot. */
	@Test
	public void emptySearchIsRefused() throws Exception {
		SearchActivity search = open(SearchActivity.class, new Intent());
		StubServerRule.tap(search.findViewById(R.id.SearchButton));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
	}
}
