package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;
import com.zl.shops.wxapis.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Area A5, online payment: the pay screen asks the stand-in server for a payment and hands it
 * to the pay SDK's stand-in, which answers unpaid; WeChat's answer and the order query after it.
 * User 10301 (data.json) has two mall orders to pay under one order number, one more to pay and
 * one paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	private static final String WAITING_GO_NO = "20250302100000039003";
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
		// the WeChat pay service's address (WX_PAY_Constants.BASE_URL): the stand-in server
		System.setProperty("wxpay.host", System.getProperty("stub.ip", "127.0.0.1"));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.signIn(main, "13400000001", "abc123");
	}

	private static XinyongOrderPayActivity payScreen(String requestType, String name, String number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinyongOrderPayActivity.class)
				.putExtra("requestType", requestType).putExtra(name, number);
		return Robolectric.buildActivity(XinyongOrderPayActivity.class, intent).setup().get();
	}

	/** Waits for the pay result dialog and returns its text. */
	private static String resultDialog() throws Exception {
		StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_result) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.tv_pay_result)).getText().toString();
	}

	private static String outTradeNo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("outTradeNo", Context.MODE_PRIVATE).getString("outTradeNo", "");
	}

	/** J5.5: a new mall order number paid by Alipay, which answers cancelled; the order stays to pay. */
	@Test
	public void J5_5_payNewOrderByAlipay() throws Exception {
		XinyongOrderPayActivity pay = payScreen("zonghe", "orderNo", "ZH20250301100000039001");
		StubServerRule.tap(pay.findViewById(R.id.RelativeLayout2));
		assertTrue(((CheckBox) pay.findViewById(R.id.checkBox2)).isChecked());
		assertFalse(((CheckBox) pay.findViewById(R.id.checkBox1)).isChecked());
		StubServerRule.tap(pay.findViewById(R.id.btn_to_payorder));
		assertEquals("支付已取消", resultDialog());
		StubServerRule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(pay.isFinishing());
	}

	/** J5.6: an order to pay, by WeChat (the default): no WeChat here, so the code's own toast. */
	@Test
	public void J5_6_payWaitingOrderByWeChat() throws Exception {
		XinyongOrderPayActivity pay = payScreen("zonghe_hava_order", "goNo", WAITING_GO_NO);
		StubServerRule.tap(pay.findViewById(R.id.btn_to_payorder));
		StubServerRule.idleUntil(() -> "您还没有安装微信！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(outTradeNo().startsWith("P"));
		assertFalse(pay.isFinishing());
	}

	/** J5.7: a web page's bridge call asks to pay an amount; paid by Alipay, which answers cancelled. */
	@Test
	public void J5_7_payAmountAskedByWebPage() throws Exception {
		StubServerRule.tap(main.findViewById(R.id.rl_wyj));
		Intent intent = shadowOf(main).getNextStartedActivity();
		PublicWebActivity web = Robolectric.buildActivity(PublicWebActivity.class, intent).setup().get();
		PublicWebActivity bridge = (PublicWebActivity) shadowOf((WebView) web.findViewById(R.id.webView))
				.getJavascriptInterface("zl");
		bridge.startFunction("yiGouPayCar", "99.00");
		Intent next = shadowOf(web).getNextStartedActivity();
		assertTrue(web.isFinishing());
		XinyongOrderPayActivity pay = Robolectric.buildActivity(XinyongOrderPayActivity.class, next).setup().get();
		assertEquals("99.00元", ((TextView) pay.findViewById(R.id.tv_pay_hint0)).getText().toString());
		StubServerRule.tap(pay.findViewById(R.id.checkBox2));
		StubServerRule.tap(pay.findViewById(R.id.btn_to_payorder));
		assertEquals("支付已取消", resultDialog());
	}

	/** Listens for the pay result that WXPayEntryActivity broadcasts. */
	private static Intent[] listenForPayResult() {
		Intent[] got = new Intent[1];
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got[0] = intent;
			}
		}, new IntentFilter("com.zl.pay.action.pay.lastresult"));
		return got;
	}

	/** WeChat's answer as its stand-in hands it to the entry activity; errCode 0 (paid) only a test sends. */
	private static WXPayEntryActivity weChatAnswers(int errCode) {
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
				.putExtra("_wxapi_standin_errcode", errCode).putExtra("_wxapi_standin_type", 5);
		return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
	}

	/**
	 * J5.8: WeChat answers that it paid the payment the pay screen asked for; the order query to
	 * the pay service finds it not paid, and the entry screen says so and closes.
	 */
	@Test
	public void J5_8_weChatAnswerThenOrderQuery() throws Exception {
		XinyongOrderPayActivity pay = payScreen("zonghe_hava_order", "goNo", WAITING_GO_NO);
		StubServerRule.tap(pay.findViewById(R.id.btn_to_payorder));
		StubServerRule.idleUntil(() -> outTradeNo().startsWith("P"));
		Intent[] result = listenForPayResult();
		Activity entry = weChatAnswers(0);
		StubServerRule.idleUntil(() -> result[0] != null);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertEquals("订单未支付", result[0].getStringExtra("queryState"));
		assertEquals(0, result[0].getIntExtra("stateCode", 9));
		assertTrue(entry.isFinishing());
	}

	/** WeChat's paid answer for an order that the pay service doesn't know is passed on as it is. */
	@Test
	public void weChatPaidAnswerWithNoOrderFound() throws Exception {
		Intent[] result = listenForPayResult();
		Activity entry = weChatAnswers(0);
		StubServerRule.idleUntil(() -> result[0] != null);
		assertEquals("支付成功", result[0].getStringExtra("payResultStr"));
		assertFalse(result[0].hasExtra("queryState"));
		assertTrue(entry.isFinishing());
	}

	/** WeChat's cancel answer closes the entry screen at once, with no order query. */
	@Test
	public void weChatCancelIsPassedOnAtOnce() throws Exception {
		Intent[] result = listenForPayResult();
		Activity entry = weChatAnswers(-2);
		StubServerRule.idleUntil(() -> result[0] != null);
		assertEquals("已取消支付", result[0].getStringExtra("payResultStr"));
		assertFalse(result[0].hasExtra("queryState"));
		assertTrue(entry.isFinishing());
	}

	/** The server refuses to pay a paid order, or an amount that is none; the code shows its message. */
	@Test
	public void refusedPayRequestsShowTheServerMessage() throws Exception {
		StubServerRule.tap(payScreen("zonghe_hava_order", "goNo", "20250303100000039004").findViewById(R.id.btn_to_payorder));
		StubServerRule.idleUntil(() -> "该订单不是待付款订单".equals(ShadowToast.getTextOfLatestToast()));
		StubServerRule.tap(payScreen("PublicWebActivity", "payAmount", "abc").findViewById(R.id.btn_to_payorder));
		StubServerRule.idleUntil(() -> "支付金额有误".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The order and bill pay screens stop listening for WeChat's pay answer when they close. */
	@Test
	public void payScreensStopListeningWhenClosed() {
		Intent bill = new Intent(RuntimeEnvironment.getApplication(), MyBillPayActivity.class)
				.putExtra("statementDate", "2026-11").putExtra("whoRequest", "MyShoppingBillDetailsChargeFragment");
		Robolectric.buildActivity(MyBillPayActivity.class, bill).setup().destroy();
		Intent order = new Intent(RuntimeEnvironment.getApplication(), XinyongOrderPayActivity.class)
				.putExtra("requestType", "zonghe_hava_order").putExtra("goNo", WAITING_GO_NO);
		Robolectric.buildActivity(XinyongOrderPayActivity.class, order).setup().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ProductPayToWX")).isEmpty());
	}

	/** A web page's pay request needs a signed-in user: otherwise the login screen opens. */
	@Test
	public void webPayNeedsLogin() {
		YYGGApplication.IsLogin = false;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicWebActivity.class)
				.putExtra("url", "https://mall.example/html5/app/wanyongjin.htm").putExtra("requestType", "");
		PublicWebActivity web = Robolectric.buildActivity(PublicWebActivity.class, intent).setup().get();
		web.startFunction("yiGouPayCar", "99.00");
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("PublicWebActivity", next.getStringExtra("whoLogin"));
	}
}
