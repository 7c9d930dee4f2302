package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.MyShoppingAccountDetailsConsumptionFragment;
import com.zl.shop.fragment.MyShoppingAccountDetailsRechargeFragment;
import com.zl.shop.fragment.MyShoppingFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Area A9, credit: real-name authentication, the credit limit, shop cards, wanyongjin, bills.
 * Each job signs in its own user of data.json (10601 ... 10609, phones 1310000000x).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditJobsTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Signs user 1310000000x in and shows the mine tab with the summary from the server. */
	private void mine(int x) throws Exception {
		StubServerRule.signIn(main, "1310000000" + x, "abc123");
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		MyShoppingFragment.instance.initData();
		TextView phone = (TextView) main.findViewById(R.id.tv_user_phone);
		StubServerRule.idleUntil(() -> ("131****000" + x).equals(phone.getText().toString()));
	}

	private void gridItem(int position) {
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.MineFunctionMyGridView);
		StubServerRule.tapRow(grid, position);
	}

	private static <T extends Activity> T open(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A photo chosen from the gallery (the host's answer to the album item of the photo popup). */
	private static void choosePhoto(Activity screen, int slot, String name) throws Exception {
		StubServerRule.tap(screen.findViewById(slot));
		StubServerRule.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView));
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(screen.getFilesDir(), name + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String uri = Uri.fromFile(picture).toString();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
		// the image loader copies the picture into its disc cache, which the upload then reads
		File cached = ImageLoader.getInstance().getDiscCache().get(uri);
		assertNotNull("the image cache names no file for the picture, so the screen keeps none", cached);
		StubServerRule.idleUntil(cached::exists);
	}

	/** The bank list, and the bank at position handed back to the real-name screen. */
	private static void chooseBank(RealNameAuthActivity auth, int position) throws Exception {
		StubServerRule.tap(auth.findViewById(R.id.ll_add_bankcard));
		Intent intent = shadowOf(auth).getNextStartedActivityForResult().intent;
		AddBankCardActivity banks = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup().get();
		AdapterView<?> grid = (AdapterView<?>) banks.findViewById(R.id.gv_bankcard_list);
		StubServerRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		StubServerRule.tapRow(grid, position);
		assertTrue(banks.isFinishing());
		shadowOf(auth).receiveResult(intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
	}

	/** J9.2: the banks come from the server; the one picked shows on the real-name screen. */
	@Test
	public void J9_2_pickBank() throws Exception {
		mine(6);
		gridItem(0);
		RealNameAuthActivity auth = open(RealNameAuthActivity.class, main);
		chooseBank(auth, 1);
		assertEquals("中国农业银行", text(auth, R.id.tv_bank_name));
	}

	/** J9.1: name, ID card, contact, pay password, bank card and three photos go to the server; the status is then "reviewing". */
	@Test
	public void J9_1_realNameAuth() throws Exception {
		mine(1);
		gridItem(0);
		RealNameAuthActivity auth = open(RealNameAuthActivity.class, main);
		type(auth, R.id.et_realname, "李一");
		type(auth, R.id.et_idcardno, "310101199205010014");
		type(auth, R.id.et_user_phoneno, "13100000001");
		type(auth, R.id.et_user_emails, "li@example.com");
		type(auth, R.id.et_user_paypwd, "654321");
		type(auth, R.id.et_bankcard_username, "李一");
		type(auth, R.id.et_user_bankcardno, "6222020000000000001");
		chooseBank(auth, 0);
		StubServerRule.tap(auth.findViewById(R.id.btn_confirm));
		assertEquals("请拍身份证正面照", ShadowToast.getTextOfLatestToast());
		choosePhoto(auth, R.id.iv_idcard_zheng, "front");
		choosePhoto(auth, R.id.iv_idcard_fan, "back");
		choosePhoto(auth, R.id.iv_idcard_shouchi, "held");
		StubServerRule.tap(auth.findViewById(R.id.btn_confirm));
		StubServerRule.idleUntil(() -> auth.isFinishing());
		StubServerRule.idleUntil(() -> "01".equals(YYGGApplication.UserList.get(0).getUrAuthStartus()));
		gridItem(0);
		assertEquals("您的资料正在审核中...", ShadowToast.getTextOfLatestToast());
	}

	/** J9.3: the eligibility check, then the application; the new limit shows in the summary and the history. */
	@Test
	public void J9_3_applyForCreditLimit() throws Exception {
		mine(2);
		StubServerRule.tap(main.findViewById(R.id.iv_request_openka));
		ApplyForOpenCardActivity card = open(ApplyForOpenCardActivity.class, main);
		StubServerRule.tap(card.findViewById(R.id.btn_open_now));
		StubServerRule.idleUntil(() -> shadowOf(card).peekNextStartedActivity() != null);
		ApplyForOpenCardNextActivity next = open(ApplyForOpenCardNextActivity.class, card);
		type(next, R.id.et_qingshu_name, "王五");
		type(next, R.id.et_qingshu_guanxi, "父子");
		type(next, R.id.et_qingshu_phoneno, "1390000");
		StubServerRule.tap(next.findViewById(R.id.btn_commit));
		assertEquals("亲属联系方式格式不正确", ShadowToast.getTextOfLatestToast());
		type(next, R.id.et_qingshu_phoneno, "13900000002");
		type(next, R.id.et_shouru, "120000");
		StubServerRule.tap(next.findViewById(R.id.btn_commit));
		StubServerRule.idleUntil(() -> next.isFinishing() && card.isFinishing());
		TextView left = (TextView) main.findViewById(R.id.tv_shouxin_edu);
		StubServerRule.idleUntil(() -> "12000.00".equals(left.getText().toString()));

		StubServerRule.tap(main.findViewById(R.id.ll_shouxin));
		CreditAccountListActivity history = open(CreditAccountListActivity.class, main);
		StubServerRule.idleUntil(() -> StubServerRule.countText(history, "+12000.00") == 1);
		assertEquals(1, StubServerRule.countText(history, "易购授信"));
		StubServerRule.tap(main.findViewById(R.id.iv_request_openka));
		ApplyForOpenCardActivity again = open(ApplyForOpenCardActivity.class, main);
		StubServerRule.tap(again.findViewById(R.id.btn_open_now));
		StubServerRule.idleUntil(() -> "您已提交过申请，请勿重复申请".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J9.4: the credit limit's history, newest first, spending with a minus. */
	@Test
	public void J9_4_creditHistory() throws Exception {
		mine(3);
		StubServerRule.tap(main.findViewById(R.id.ll_shouxin));
		CreditAccountListActivity history = open(CreditAccountListActivity.class, main);
		StubServerRule.idleUntil(() -> StubServerRule.countText(history, "-800.00") == 1);
		assertEquals(1, StubServerRule.countText(history, "+5000.00"));
		assertEquals(1, StubServerRule.countText(history, "线上消费"));
		assertEquals(1, StubServerRule.countText(history, "购买 蓝牙耳机"));
	}

	/** J9.5: the wanyongjin offered, applied for in 3 instalments; it then shows under review, and a second one is refused. */
	@Test
	public void J9_5_applyForWanyongjin() throws Exception {
		mine(4);
		StubServerRule.tap(main.findViewById(R.id.ll_wanyongjing));
		StubServerRule.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		ApplyWYJActivity apply = open(ApplyWYJActivity.class, main);
		assertEquals("2000.00元", text(apply, R.id.tv_apply_price));
		StubServerRule.tap(apply.findViewById(R.id.btn_apply_wyj));
		assertEquals("请选择期数", ShadowToast.getTextOfLatestToast());
		StubServerRule.tap(apply.findViewById(R.id.rb_three_qishu));
		StubServerRule.tap(apply.findViewById(R.id.btn_apply_wyj));
		StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_desc) != null);
		assertEquals("提交成功,请耐心等待审核...",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_desc)).getText().toString());

		gridItem(5);
		MyWyjRecordListActivity records = open(MyWyjRecordListActivity.class, main);
		StubServerRule.idleUntil(() -> StubServerRule.countText(records, "审核中") == 1);
		assertEquals(1, StubServerRule.countText(records, "3期"));
		StubServerRule.tap(main.findViewById(R.id.ll_wanyongjing));
		StubServerRule.idleUntil(() -> "您的万用金申请正在审核中，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J9.6: the wanyongjin applications, with their state. */
	@Test
	public void J9_6_wanyongjinRecords() throws Exception {
		mine(5);
		gridItem(5);
		MyWyjRecordListActivity records = open(MyWyjRecordListActivity.class, main);
		StubServerRule.idleUntil(() -> StubServerRule.countText(records, "已放款") == 1);
		assertEquals(1, StubServerRule.countText(records, "3000.00元"));
		assertEquals(1, StubServerRule.countText(records, "2026-10-08 11:00:00"));
	}

	/** J9.7: a shop card bound with the SMS code; the success page leads to real-name authentication; the card then shows. */
	@Test
	public void J9_7_bindShopCard() throws Exception {
		mine(6);
		gridItem(4);
		StubServerRule.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		MyShopCardBandActivity band = open(MyShopCardBandActivity.class, main);
		assertEquals("13100000006", text(band, R.id.et_user_phone));
		type(band, R.id.et_card_no, "6200000000000001");
		StubServerRule.tap(band.findViewById(R.id.tv_get_vercode));
		StubServerRule.idleUntil(() -> ReflectionHelpers.getField(band, "resultCode") != null);
		// the code the SMS brought (the screen keeps it to compare with)
		type(band, R.id.et_ver_code, (String) ReflectionHelpers.getField(band, "resultCode"));
		StubServerRule.tap(band.findViewById(R.id.NextButton));
		StubServerRule.idleUntil(() -> band.isFinishing());
		MyShopCardBandSuccessActivity success = open(MyShopCardBandSuccessActivity.class, band);
		StubServerRule.tap(success.findViewById(R.id.ll_to_realname));
		open(RealNameAuthActivity.class, success);

		gridItem(4);
		StubServerRule.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		MyShopCardBandedActivity banded = open(MyShopCardBandedActivity.class, main);
		assertEquals("6200\b\b\b\b****\b\b\b\b****\b\b\b\b 0001", text(banded, R.id.tv_card_no));
	}

	/** Opens the bills from the summary's "this period" block. */
	private MyBillListActivity bills() throws Exception {
		mine(7);
		assertEquals("450.00", text(main, R.id.tv_current_huan));
		StubServerRule.tap(main.findViewById(R.id.ll_benqihuankuan));
		return open(MyBillListActivity.class, main);
	}

	/** J9.8: the latest bill with its items, and the items paid on credit since (an order paid from the limit, also in the limit's history); replies after the screen closed are dropped. */
	@Test
	public void J9_8_currentBillAndUnbilled() throws Exception {
		MyBillListActivity bills = bills();
		// a second one, left before its tabs' replies arrive, which then reach closed tabs
		ActivityController<MyBillListActivity> left = Robolectric.buildActivity(MyBillListActivity.class).setup();
		StubServerRule.tap(left.get().findViewById(R.id.radio1));
		StubServerRule.tap(left.get().findViewById(R.id.radio0));
		left.pause().stop().destroy();
		StubServerRule.idleUntil(() -> StubServerRule.countText(bills, "450.00") == 1);
		assertEquals("本期账单：2笔,", text(bills, R.id.tv_current_bill_num));
		assertEquals(1, StubServerRule.countText(bills, "运动鞋"));
		// the unbilled items come by a request of their own
		StubServerRule.idleUntil(() -> StubServerRule.countText(bills, "手机壳 透明款") == 1);
		assertEquals(1, StubServerRule.countText(bills, "\u00a5268.00"));
		StubServerRule.tap(main.findViewById(R.id.ll_shouxin));
		CreditAccountListActivity history = open(CreditAccountListActivity.class, main);
		StubServerRule.idleUntil(() -> StubServerRule.countText(history, "-268.00") == 1);
	}

	/** J9.9: past bills by year and month; a month's bill with its items. */
	@Test
	public void J9_9_pastBills() throws Exception {
		MyBillListActivity bills = bills();
		StubServerRule.tap(bills.findViewById(R.id.tv_history_bill));
		MyHisBillListActiviy history = open(MyHisBillListActiviy.class, bills);
		StubServerRule.idleUntil(() -> StubServerRule.countText(history, "10月账单") == 1);
		assertEquals(1, StubServerRule.countText(history, "2026年"));
		assertEquals(1, StubServerRule.countText(history, "未还请"));
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
				history.findViewById(R.id.gv_hisbill_list)).getRefreshableView();
		StubServerRule.tap(StubServerRule.row(list, 3).findViewById(R.id.rl_hisbill_item));
		MyHisBillMonthlistDetialsActivity month = open(MyHisBillMonthlistDetialsActivity.class, history);
		assertEquals("2026年10月账单", text(month, R.id.tv_hisbill_monthtitle));
		StubServerRule.idleUntil(() -> "500.00".equals(text(month, R.id.tv_return_money)));
		assertEquals(1, StubServerRule.countText(month, "蓝牙耳机"));
	}

	/** J9.10: repaying the current bill (a tap before its data arrives does nothing): WeChat (the default) is not installed here; Alipay's stand-in answers cancelled. */
	@Test
	public void J9_10_repayBill() throws Exception {
		MyBillListActivity bills = bills();
		StubServerRule.idleUntil(() -> StubServerRule.countText(bills, "450.00") == 1);
		StubServerRule.tap(bills.findViewById(R.id.btn_return_money));
		MyBillPayActivity pay = open(MyBillPayActivity.class, bills);
		assertEquals("2026-11", pay.getIntent().getStringExtra("statementDate"));
		StubServerRule.tap(pay.findViewById(R.id.btn_to_payorder));
		StubServerRule.idleUntil(() -> "450.00".equals(text(pay, R.id.tv_monthbill_price)));
		StubServerRule.tap(pay.findViewById(R.id.btn_to_payorder));
		StubServerRule.idleUntil(() -> "您还没有安装微信！".equals(ShadowToast.getTextOfLatestToast()));
		StubServerRule.tap(pay.findViewById(R.id.RelativeLayout2));
		StubServerRule.tap(pay.findViewById(R.id.btn_to_payorder));
		StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_result) != null);
		assertEquals("支付已取消",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_result)).getText().toString());
	}

	/** The real-name screen's own checks: the name first, then an ID card number with a wrong check digit. */
	@Test
	public void realNameChecksTheFields() throws Exception {
		mine(6);
		gridItem(0);
		RealNameAuthActivity auth = open(RealNameAuthActivity.class, main);
		StubServerRule.tap(auth.findViewById(R.id.btn_confirm));
		assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.et_realname, "李六");
		type(auth, R.id.et_idcardno, "310101199205010015");
		StubServerRule.tap(auth.findViewById(R.id.btn_confirm));
		assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
	}

	/** A user whose real-name check is under review: told so, and refused a credit limit and wanyongjin. */
	@Test
	public void underReviewIsRefusedCredit() throws Exception {
		mine(8);
		gridItem(0);
		assertEquals("您的资料正在审核中...", ShadowToast.getTextOfLatestToast());
		StubServerRule.tap(main.findViewById(R.id.iv_request_openka));
		ApplyForOpenCardActivity card = open(ApplyForOpenCardActivity.class, main);
		StubServerRule.tap(card.findViewById(R.id.btn_open_now));
		StubServerRule.idleUntil(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		StubServerRule.tap(main.findViewById(R.id.ll_wanyongjing));
		StubServerRule.idleUntil(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** Binding a shop card: a short number and a wrong code are refused by the screen, a card bound to another by the server. */
	@Test
	public void shopCardRules() throws Exception {
		mine(8);
		gridItem(4);
		StubServerRule.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		MyShopCardBandActivity band = open(MyShopCardBandActivity.class, main);
		type(band, R.id.et_card_no, "62000000");
		StubServerRule.tap(band.findViewById(R.id.NextButton));
		assertEquals("卡号格式不正确", ShadowToast.getTextOfLatestToast());
		type(band, R.id.et_card_no, "6200000000000009");
		StubServerRule.tap(band.findViewById(R.id.tv_get_vercode));
		StubServerRule.idleUntil(() -> ReflectionHelpers.getField(band, "resultCode") != null);
		String code = ReflectionHelpers.getField(band, "resultCode");
		type(band, R.id.et_ver_code, code.equals("1234") ? "4321" : "1234");
		StubServerRule.tap(band.findViewById(R.id.NextButton));
		assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
		type(band, R.id.et_ver_code, code);
		StubServerRule.tap(band.findViewById(R.id.NextButton));
		StubServerRule.idleUntil(() -> "该卡已被绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!band.isFinishing());
	}

	/** J9.11: withdrawing from the balance (the withdrawal screen, which no line starts, opened as the system would): an amount from the server's list, then the balance left and the entry in the spending. */
	@Test
	public void J9_11_withdraw() throws Exception {
		mine(9);
		WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
		assertEquals("\uffe5500.00", text(withdrawal, R.id.Money));
		StubServerRule.tap(withdrawal.findViewById(R.id.withdrawalButton));
		WithdrawalTwoActivity two = open(WithdrawalTwoActivity.class, withdrawal);
		TextView amount = (TextView) two.findViewById(R.id.EditText01);
		StubServerRule.idleUntil(() -> "提现最低金额50元".equals(String.valueOf(amount.getHint())));
		StubServerRule.tap(two.findViewById(R.id.button1));
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		StubServerRule.tap(amount);
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
		assertEquals("50", amount.getText().toString());
		StubServerRule.tap(two.findViewById(R.id.button1));
		assertEquals("请输入正确的短信验证码", ShadowToast.getTextOfLatestToast());
		StubServerRule.tap(two.findViewById(R.id.tv_yzm));
		StubServerRule.idleUntil(() -> !text(two, R.id.tv).isEmpty());
		type(two, R.id.EditText03, text(two, R.id.tv));
		StubServerRule.tap(two.findViewById(R.id.button1));
		StubServerRule.idleUntil(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("450.0", text(two, R.id.editText1));

		MyShoppingAccountDetailsActivity details = Robolectric.buildActivity(MyShoppingAccountDetailsActivity.class).setup().get();
		StubServerRule.tap(details.findViewById(R.id.radio1));
		StubServerRule.idleUntil(() -> StubServerRule.countText(details, "-50.00元") == 1);
		assertEquals(1, StubServerRule.countText(details, "提现"));
	}

	/** J9.12: the balance's top-ups and spending (replies after the screen closed are dropped), and the points (screens no line starts, opened as the system would). */
	@Test
	public void J9_12_balanceAndPointsDetails() throws Exception {
		mine(5);
		// left before its tabs' replies arrive, which then reach closed tabs
		ActivityController<MyShoppingAccountDetailsActivity> left = Robolectric.buildActivity(MyShoppingAccountDetailsActivity.class).setup();
		StubServerRule.idleUntil(() -> MyShoppingAccountDetailsRechargeFragment.instance.all > 0);
		StubServerRule.tap(left.get().findViewById(R.id.radio1));
		StubServerRule.tap(left.get().findViewById(R.id.radio0));
		left.pause().stop().destroy();
		StubServerRule.idleUntil(() -> MyShoppingAccountDetailsRechargeFragment.instance.all > 0
				&& MyShoppingAccountDetailsConsumptionFragment.instance.all > 0);
		MyShoppingAccountDetailsActivity details = Robolectric.buildActivity(MyShoppingAccountDetailsActivity.class).setup().get();
		StubServerRule.idleUntil(() -> StubServerRule.countText(details, "+200.00元") == 1);
		assertEquals(1, StubServerRule.countText(details, "微信充值"));
		assertEquals(1, StubServerRule.countText(details, "充值总额：300"));
		StubServerRule.tap(details.findViewById(R.id.radio1));
		StubServerRule.idleUntil(() -> StubServerRule.countText(details, "-180.00元") == 1);
		MyShoppingIntegrationActivity points = Robolectric.buildActivity(MyShoppingIntegrationActivity.class).setup().get();
		StubServerRule.idleUntil(() -> StubServerRule.countText(points, "购物赠送") == 1);
		assertEquals(1, StubServerRule.countText(points, "18"));
	}

	/** J9.13: a top-up order from the withdrawal screen, and the rewards for invited friends (screens no line starts, opened as the system would). */
	@Test
	public void J9_13_topUpAndInviteRewards() throws Exception {
		mine(5);
		WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
		StubServerRule.tap(withdrawal.findViewById(R.id.PrepaidButton));
		PrepaidPhoneActivity topUp = open(PrepaidPhoneActivity.class, withdrawal);
		StubServerRule.tap(topUp.findViewById(R.id.OKButton));
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(topUp, R.id.MoneyeditText, "100");
		StubServerRule.tap(topUp.findViewById(R.id.OKButton));
		StubServerRule.idleUntil(() -> topUp.isFinishing());
		assertEquals("充值订单已提交", ShadowToast.getTextOfLatestToast());

		FriendsIntegealActivity friends = Robolectric.buildActivity(FriendsIntegealActivity.class).setup().get();
		StubServerRule.idleUntil(() -> StubServerRule.countText(friends, "好友138****0001注册成功") == 1);
		assertEquals(1, StubServerRule.countText(friends, "10.00元"));
	}
}
