package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.fragment.MyShoppingAllOrderFragment;
import com.zl.shop.fragment.MyShoppingWaitAccOrderFragment;
import com.zl.shop.fragment.MyShoppingWaitComentOrderFragment;
import com.zl.shop.fragment.MyZongHeShoppingAllOrderFragment;
import com.zl.shop.fragment.MyZongHeShoppingWaitAccOrderFragment;
import com.zl.shop.fragment.MyZongHeShoppingWaitComentOrderFragment;
import com.zl.shop.fragment.MyZongHeShoppingWaitPayOrderFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Area A8: a user's orders from the mine tab: the lists by status, details, paying from the
 * credit limit, cancelling, confirming receipt, tracking, returning, reviewing. Users 10501 to
 * 10509 (data.json) and their orders: 10501's are only read; each other one changes its own.
 * A tall screen shows every order of a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderJobsTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Signs the user in and opens the orders screen from the mine tab's entry. */
	private MyZongHeOrderListActivity orders(String phone, int entry) {
		try {
			StubServerRule.signIn(main, phone, "abc123");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		return reopen(entry);
	}

	private MyZongHeOrderListActivity reopen(int entry) {
		StubServerRule.tap(main.findViewById(entry));
		return next(MyZongHeOrderListActivity.class, main);
	}

	private static <T extends Activity> T next(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// the system gives the new screen's window the focus (the orders screen picks its tab then)
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** The order list of a tab's fragment, once it shows count rows. */
	private static ListView rows(Fragment tab, int count) throws InterruptedException {
		ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.OrderListPullToRefreshGridView))
				.getRefreshableView();
		StubServerRule.idleUntil(() -> shown(list) == count && list.getChildCount() >= Math.min(count, 1));
		return list;
	}

	private static int shown(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * The row of the list that shows the text, as tap lays the list out (480x800): a list laid out
	 * at another size makes its rows anew, and a row read before that is no longer in the list.
	 */
	private static View row(ListView list, String text) {
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = StubServerRule.row(list, i);
			if (StubServerRule.countText(row, text) > 0) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static void toastShown(String text) throws InterruptedException {
		StubServerRule.idleUntil(() -> ShadowToast.showedToast(text));
	}

	/** Types the pay password into the pay dialog's six-digit field. */
	private static void typePayPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pwd_input_view1)).setText(password);
	}

	/** Confirms the latest dialog (call_phone: its "call" text, which the code relabels to confirm). */
	private static void confirm() {
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.call));
	}

	/** J8.1: the orders screen lists all orders, and each tab the orders of its status. */
	@Test
	public void J8_1_listOrdersByStatus() throws Exception {
		MyZongHeOrderListActivity orders = orders("13200000001", R.id.rl_my_orderlist);
		ListView all = rows(MyZongHeShoppingAllOrderFragment.instance, 6);
		assertEquals(2, StubServerRule.countText(all, "等待买家付款"));
		assertEquals(2, StubServerRule.countText(all, "等待买家收货"));
		assertEquals(1, StubServerRule.countText(all, "交易成功"));
		StubServerRule.tap(orders.findViewById(R.id.radio1));
		ListView toPay = rows(MyZongHeShoppingWaitPayOrderFragment.instance, 2);
		assertEquals(1, StubServerRule.countText(toPay, "轻薄笔记本 14寸"));
		StubServerRule.tap(orders.findViewById(R.id.radio2));
		assertEquals(2, StubServerRule.countText(rows(MyZongHeShoppingWaitAccOrderFragment.instance, 2), "确认收货"));
		StubServerRule.tap(orders.findViewById(R.id.radio3));
		assertEquals(1, StubServerRule.countText(rows(MyZongHeShoppingWaitComentOrderFragment.instance, 1), "等待评价"));
	}

	/** J8.2: an order's row opens its details from the server. */
	@Test
	public void J8_2_orderDetails() throws Exception {
		orders("13200000001", R.id.ll_waitfor_accorder);
		ListView toReceive = rows(MyZongHeShoppingWaitAccOrderFragment.instance, 2);
		StubServerRule.tap(row(toReceive, "蓝牙耳机 Air").findViewById(R.id.ll_item_layout));
		ZongHeGoodsOrderDetailsActivity details = next(ZongHeGoodsOrderDetailsActivity.class,
				MyZongHeShoppingWaitAccOrderFragment.instance.getActivity());
		TextView number = (TextView) details.findViewById(R.id.tv_orderno);
		StubServerRule.idleUntil(() -> "20250301100000039503".equals(number.getText().toString()));
		assertEquals("等待买家收货", ((TextView) details.findViewById(R.id.tv_status_hint)).getText().toString());
		assertEquals("北京市东城区东长安街1号", ((TextView) details.findViewById(R.id.tv_acc_addr)).getText().toString());
		assertEquals("数码旗舰店", ((TextView) details.findViewById(R.id.tv_merchant_name)).getText().toString());
		assertEquals(1, StubServerRule.countText(details, "蓝牙耳机 Air"));
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_return_goods).getVisibility());
	}

	/** J8.3: an order to pay, paid from the credit limit with the pay password; it goes to be shipped. */
	@Test
	public void J8_3_payFromCreditLimit() throws Exception {
		MyZongHeOrderListActivity orders = orders("13200000002", R.id.ll_waitfor_payorder);
		assertTrue(((android.widget.RadioButton) orders.findViewById(R.id.radio1)).isChecked());
		ListView toPay = rows(MyZongHeShoppingWaitPayOrderFragment.instance, 1);
		StubServerRule.tap(row(toPay, "无线鼠标").findViewById(R.id.btn_pay_order));
		typePayPassword("123456");
		toastShown("支付成功");
		StubServerRule.idleUntil(() -> MyZongHeShoppingWaitPayOrderFragment.instance.getView()
				.findViewById(R.id.rl_not_data).getVisibility() == View.VISIBLE);
		TextView left = (TextView) main.findViewById(R.id.tv_shouxin_edu);
		StubServerRule.idleUntil(() -> "1941.00".equals(left.getText().toString()));
		reopen(R.id.rl_my_orderlist);
		assertEquals(1, StubServerRule.countText(rows(MyZongHeShoppingAllOrderFragment.instance, 1), "等待商家发货"));
		// What the credit limit paid shows in its history (area A9's bill reads the same orders).
		StubServerRule.tap(main.findViewById(R.id.ll_shouxin));
		CreditAccountListActivity history = next(CreditAccountListActivity.class, main);
		StubServerRule.idleUntil(() -> StubServerRule.countText(history, "-59.00") == 1);
	}

	/** J8.4: a paid order waiting to be shipped is cancelled; the credit limit gets its amount back. */
	@Test
	public void J8_4_cancelOrder() throws Exception {
		orders("13200000003", R.id.rl_my_orderlist);
		ListView all = rows(MyZongHeShoppingAllOrderFragment.instance, 1);
		StubServerRule.tap(row(all, "等待商家发货").findViewById(R.id.btn_cancel_order));
		assertEquals("确定要取消该订单吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.NumberTextView)).getText().toString());
		confirm();
		toastShown("订单已取消");
		StubServerRule.idleUntil(() -> StubServerRule.countText(all, "已取消订单") == 1);
		TextView left = (TextView) main.findViewById(R.id.tv_shouxin_edu);
		StubServerRule.idleUntil(() -> "2000.00".equals(left.getText().toString()));
	}

	/** J8.5: receipt confirmed from the list to receive; the order moves to the list to review. */
	@Test
	public void J8_5_confirmReceipt() throws Exception {
		MyZongHeOrderListActivity orders = orders("13200000004", R.id.ll_waitfor_accorder);
		ListView toReceive = rows(MyZongHeShoppingWaitAccOrderFragment.instance, 1);
		StubServerRule.tap(row(toReceive, "电水壶 1.7L").findViewById(R.id.btn_pay_order));
		confirm();
		toastShown("确认收货成功");
		StubServerRule.idleUntil(() -> MyZongHeShoppingWaitAccOrderFragment.instance.getView()
				.findViewById(R.id.rl_not_data).getVisibility() == View.VISIBLE);
		StubServerRule.tap(orders.findViewById(R.id.radio3));
		assertEquals(1, StubServerRule.countText(rows(MyZongHeShoppingWaitComentOrderFragment.instance, 1), "电水壶 1.7L"));
	}

	/**
	 * J8.5: a single-goods order's receipt confirmed: it leaves the list to receive, and the list
	 * to review, empty before, shows it.
	 */
	@Test
	public void J8_5_confirmedOrderMovesToReview() throws Exception {
		StubServerRule.signIn(main, "13200000009", "abc123");
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		Intent intent = new Intent(main, MyOrderListActivity.class).putExtra("waitType", "waitAcc");
		MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class, intent)
				.setup().windowFocusChanged(true).get();
		ListView toReceive = rows(MyShoppingWaitAccOrderFragment.instance, 1);
		View noReview = MyShoppingWaitComentOrderFragment.instance.getView().findViewById(R.id.rl_not_data);
		StubServerRule.idleUntil(() -> noReview.getVisibility() == View.VISIBLE);
		StubServerRule.tap(row(toReceive, "变频空调 1.5匹").findViewById(R.id.btn_pay_order));
		toastShown("确认收货成功");
		StubServerRule.idleUntil(() -> shown(toReceive) == 0);
		StubServerRule.tap(orders.findViewById(R.id.radio3));
		assertEquals(1, StubServerRule.countText(rows(MyShoppingWaitComentOrderFragment.instance, 1), "变频空调 1.5匹"));
		assertEquals(View.GONE, noReview.getVisibility());
	}

	/** J8.6: the parcel's tracking from the order's shipping record. */
	@Test
	public void J8_6_trackParcel() throws Exception {
		orders("13200000001", R.id.ll_waitfor_accorder);
		ListView toReceive = rows(MyZongHeShoppingWaitAccOrderFragment.instance, 2);
		StubServerRule.tap(row(toReceive, "蓝牙耳机 Air").findViewById(R.id.btn_check_logistics));
		MyOrderCheckWuliuActivity tracking = next(MyOrderCheckWuliuActivity.class,
				MyZongHeShoppingWaitAccOrderFragment.instance.getActivity());
		TextView status = (TextView) tracking.findViewById(R.id.tv_status);
		StubServerRule.idleUntil(() -> "派件中".equals(status.getText().toString()));
		assertEquals("运单号：SF1000000003", ((TextView) tracking.findViewById(R.id.tv_orderno)).getText().toString());
		assertEquals(1, StubServerRule.countText(tracking, "【北京】快递员正在派件"));
		assertEquals(1, StubServerRule.countText(tracking, "【深圳】商家已发货"));
	}

	/** J8.7: goods returned from an order's details; the order waits for the refund. */
	@Test
	public void J8_7_returnGoods() throws Exception {
		orders("13200000005", R.id.rl_my_orderlist);
		StubServerRule.tap(row(rows(MyZongHeShoppingAllOrderFragment.instance, 1), "蓝牙耳机 Air").findViewById(R.id.ll_item_layout));
		ZongHeGoodsOrderDetailsActivity details = next(ZongHeGoodsOrderDetailsActivity.class,
				MyZongHeShoppingAllOrderFragment.instance.getActivity());
		StubServerRule.tap(details.findViewById(R.id.btn_return_goods));
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
		toastShown("退货申请已提交，请等待商家退款");
		assertTrue(details.isFinishing());
		reopen(R.id.rl_my_orderlist);
		assertEquals(1, StubServerRule.countText(rows(MyZongHeShoppingAllOrderFragment.instance, 1), "待商家退款"));
	}

	/** The review screen of the user's order to review that holds the goods. */
	private ZongHeGoodsOrderComentActivity review(String phone, String goods) throws InterruptedException {
		MyZongHeOrderListActivity orders = orders(phone, R.id.ll_waitfor_comentorder);
		StubServerRule.tap(row(rows(MyZongHeShoppingWaitComentOrderFragment.instance, 1), goods).findViewById(R.id.btn_pay_order));
		return next(ZongHeGoodsOrderComentActivity.class, orders);
	}

	/** J8.8: goods reviewed with a text and a photo from the gallery; the order is then done. */
	@Test
	public void J8_8_reviewWithPhoto() throws Exception {
		ZongHeGoodsOrderComentActivity review = review("13200000006", "电水壶 1.7L");
		((EditText) review.findViewById(R.id.et_coment_text)).setText("烧水很快，做工不错。");
		// the goods' grid makes its rows anew when tap lays it out at 480x800: take the photo slot after that
		StubServerRule.tap(StubServerRule.row((AdapterView<?>) review.findViewById(R.id.gv_goods_list), 0)
				.findViewById(R.id.iv_coment_one));
		StubServerRule.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView));
		Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
		File photo = new File(review.getFilesDir(), "kettle.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// the upload reads the copy of the photo that the image loader keeps in its disc cache
		File cached = ImageLoader.getInstance().getDiscCache().get(Uri.fromFile(photo).toString());
		StubServerRule.idleUntil(cached::exists);
		StubServerRule.tap(review.findViewById(R.id.tv_commit_coment));
		toastShown("评价成功");
		assertTrue(review.isFinishing());
		reopen(R.id.rl_my_orderlist);
		assertEquals(1, StubServerRule.countText(rows(MyZongHeShoppingAllOrderFragment.instance, 1), "交易成功"));
		// the goods' page shows the review with its photo
		Intent goods = new Intent(main, XianshiConmmodityParticularsActivity.class).putExtra("proId", "1009")
				.putExtra("requestType", "xianshi");
		AdapterView<?> reviews = (AdapterView<?>) Robolectric.buildActivity(XianshiConmmodityParticularsActivity.class,
				goods).setup().get().findViewById(R.id.coment_gridview);
		StubServerRule.idleUntil(() -> reviews.getChildCount() == 1);
		assertEquals(1, StubServerRule.countText(reviews, "烧水很快，做工不错。"));
		assertEquals(View.VISIBLE, reviews.getChildAt(0).findViewById(R.id.iv_coment_img1).getVisibility());
	}

	/** J8.9: the contact button dials the number the dialog shows. */
	@Test
	public void J8_9_phoneMerchant() throws Exception {
		MyZongHeOrderListActivity orders = orders("13200000001", R.id.ll_waitfor_payorder);
		StubServerRule.tap(row(rows(MyZongHeShoppingWaitPayOrderFragment.instance, 2), "蓝牙耳机 Air").findViewById(R.id.btn_contect_us));
		confirm();
		Intent dial = shadowOf(orders).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	/**
	 * J8.10: the single-goods orders screen (only the scan-pay result screen starts it): a receipt
	 * confirmed, an order paid with the pay password, another one's details, reviewed from there.
	 */
	@Test
	public void J8_10_singleGoodsOrders() throws Exception {
		StubServerRule.signIn(main, "13200000007", "abc123");
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		Intent intent = new Intent(main, MyOrderListActivity.class).putExtra("waitType", "alltype");
		ActivityController<MyOrderListActivity> screen = Robolectric.buildActivity(MyOrderListActivity.class, intent)
				.setup().windowFocusChanged(true);
		MyOrderListActivity orders = screen.get();
		ListView all = rows(MyShoppingAllOrderFragment.instance, 3);
		// a receipt confirmed: the order waits for its review
		StubServerRule.tap(row(all, "变频空调 1.5匹").findViewById(R.id.btn_pay_order));
		toastShown("确认收货成功");
		StubServerRule.idleUntil(() -> "评价".equals(((TextView) row(all, "变频空调 1.5匹")
				.findViewById(R.id.btn_pay_order)).getText().toString()));
		StubServerRule.tap(row(all, "智能手机 X1 64G").findViewById(R.id.btn_pay_order));
		typePayPassword("123456");
		toastShown("支付成功");
		StubServerRule.idleUntil(() -> StubServerRule.countText(all, "待发货") == 1);
		StubServerRule.tap(row(all, "蓝牙耳机 Air").findViewById(R.id.rl_orderitem_layout));
		GoodsOrderDetailsActivity details = next(GoodsOrderDetailsActivity.class, orders);
		screen.pause();
		TextView number = (TextView) details.findViewById(R.id.tv_orderno);
		StubServerRule.idleUntil(() -> "20250301100000039562".equals(number.getText().toString()));
		assertEquals("等待买家评价", ((TextView) details.findViewById(R.id.tv_status_hint)).getText().toString());
		StubServerRule.tap(details.findViewById(R.id.btn_confirm_buy));
		GoodsOrderComentActivity review = next(GoodsOrderComentActivity.class, details);
		((EditText) review.findViewById(R.id.et_coment_text)).setText("音质清楚，戴着舒服。");
		StubServerRule.tap(review.findViewById(R.id.tv_commit_coment));
		toastShown("评价成功");
		assertTrue(review.isFinishing() && details.isFinishing());
		screen.resume();
		StubServerRule.idleUntil(() -> StubServerRule.countText(all, "已结束") == 1);
	}

	/**
	 * A wrong pay password, or an order above the credit left: the server's message, the orders
	 * stay to pay; a forgotten pay password is reset from the pay dialog.
	 */
	@Test
	public void payRefusedForWrongPasswordOrShortCredit() throws Exception {
		orders("13200000001", R.id.ll_waitfor_payorder);
		ListView toPay = rows(MyZongHeShoppingWaitPayOrderFragment.instance, 2);
		StubServerRule.tap(row(toPay, "蓝牙耳机 Air").findViewById(R.id.btn_pay_order));
		typePayPassword("654321");
		toastShown("支付密码错误");
		StubServerRule.tap(row(toPay, "轻薄笔记本 14寸").findViewById(R.id.btn_pay_order));
		typePayPassword("123456");
		toastShown("可用额度不足");
		// the pay dialog's "forgot" opens the screen that resets the pay password
		StubServerRule.tap(row(toPay, "蓝牙耳机 Air").findViewById(R.id.btn_pay_order));
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_forget_pwd));
		assertEquals(MyshoppingForgetPayPwdActivity.class.getName(),
				shadowOf(MyZongHeShoppingWaitPayOrderFragment.instance.getActivity()).getNextStartedActivity()
						.getComponent().getClassName());
		reopen(R.id.ll_waitfor_payorder);
		assertEquals(2, StubServerRule.countText(rows(MyZongHeShoppingWaitPayOrderFragment.instance, 2), "去付款"));
	}

	/** A review without a text: the server's message, and the review screen stays. */
	@Test
	public void reviewNeedsText() throws Exception {
		ZongHeGoodsOrderComentActivity review = review("13200000001", "无线鼠标");
		StubServerRule.tap(review.findViewById(R.id.tv_commit_coment));
		toastShown("请填写评价内容");
		assertTrue(!review.isFinishing());
	}

	/** An order to receive whose parcel has no shipping record yet: the code's own message. */
	@Test
	public void trackingWithoutShippingRecord() throws Exception {
		orders("13200000001", R.id.ll_waitfor_accorder);
		StubServerRule.tap(row(rows(MyZongHeShoppingWaitAccOrderFragment.instance, 2), "无线鼠标").findViewById(R.id.btn_check_logistics));
		next(MyOrderCheckWuliuActivity.class, MyZongHeShoppingWaitAccOrderFragment.instance.getActivity());
		toastShown("暂无物流信息");
	}
}
