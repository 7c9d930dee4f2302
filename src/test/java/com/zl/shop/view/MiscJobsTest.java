/*
 * Robolectric tests that drive the shop app's screens through updating, a launch page, QR scanning
 * and credit payment, web pages with a JavaScript bridge, the prize draw, inviting and location.
 * Each test builds an activity, acts on it through StubServerRule's tap and sign-in helpers, and
 * waits on conditions with StubServerRule.idleUntil. Control passes between screens by hand: next
 * reads the intent a screen started and builds that activity, and results are sent back with
 * receiveResult. The tests share the shadow application's queue of started activities, the latest
 * dialog and toast, the static login flag and the shopping fragment's static instance, so the
 * order of peek and get calls matters.
 */
package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.Entity.ZlPayOrderDetailsEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;
import com.zl.shop.receiver.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Area A12: update, pop-up page, scanning and credit pay, web pages, prize draw, sharing, location. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

	/**
	 * Runs before each test, so every test begins with the stub setup done and the permissions
	 * granted.
	 */
	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
		// Grants the camera and storage permissions on the shadow application, so the screens'
		// runtime permission checks report them as granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Signs a seeded user in on the login screen (password abc123). */
	private void login(String phone) throws Exception {
		// A throwaway login screen is built only to sign in; the screens that tests build
		// afterwards see whatever state the sign-in left.
		StubServerRule.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "abc123");
	}

	/** The screen started last (for a result or not), of type. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// get, not peek, takes the intent off the queue, so the next call sees the following
		// start; if nothing was started, the test fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new screen is built from the very intent that was started, so it receives the same
		// extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until a screen of type is the one started last; its intent. */
	private static Intent awaitNext(Class<? extends Activity> type) throws InterruptedException {
		StubServerRule.idleUntil(() -> {
			// peek leaves the intent queued, which is why tests call awaitNext and then next for
			// the same screen.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return intent != null && intent.getComponent() != null
					&& type.getName().equals(intent.getComponent().getClassName());
		});
		// Returns the peeked intent, which is still queued for a following next or get call.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/**
	 * No confirm button is tapped afterwards; tests wait for the outcome right after this call, so
	 * entering the six digits is what submits the payment.
	 */
	private static void payPassword(String password) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_input_view1)).setText(password);
	}

	/** Scans text with the scanner that tab's icon opens: the camera answers with the code's picture. */
	private String scanFrom(MainActivity main, int icon, String text) throws Exception {
		StubServerRule.tap(main.findViewById(icon));
		Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
		QrCodeScannerActivity scanner = next(main, QrCodeScannerActivity.class);
		// the camera the scanner asked for (the main screen's own replies may open a page meanwhile)
		Intent camera = null;
		ShadowActivity.IntentForResult started;
		// Drains the scanner's for-result starts until one asks for an image capture; entries of
		// any other kind are dropped, and the loop ends when the queue is empty.
		while (camera == null && (started = shadowOf(scanner).getNextStartedActivityForResult()) != null) {
			camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()) ? started.intent : null;
		}
		assertNotNull(camera);
		// The UTF-8 hint lets Chinese text survive encoding and decoding.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// One ARGB int per pixel, in rows of 240.
		int[] pixels = new int[240 * 240];
		for (int i = 0; i < pixels.length; i++) {
			// Index i maps to x = i % 240 and y = i / 240; for example, i = 481 gives x 1, y 2.
			// Set modules become opaque black and all others opaque white.
			pixels[i] = matrix.get(i % 240, i / 240) ? 0xff000000 : 0xffffffff;
		}
		Bitmap picture = Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
		// Answers the capture request with the scanner's own intent and puts the bitmap in the
		// "data" extra, where a capture without an output file returns its picture.
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		// The scan ends one of two ways: the scanner finishes, as with plain text, or it shows the
		// merchant's name, as with a merchant code.
		StubServerRule.idleUntil(() -> scanner.isFinishing() || StubServerRule.countText(scanner, "众乐便利店") == 1);
		// Only the merchant case is still open here; it pays 100 with the pay password and then
		// waits for the scanner to close.
		if (!scanner.isFinishing()) {
			((EditText) scanner.findViewById(R.id.MoneyeditText)).setText("100");
			StubServerRule.tap(scanner.findViewById(R.id.btn_pay));
			payPassword("123456");
			StubServerRule.idleUntil(scanner::isFinishing);
		}
		// Results are not passed between built activities on their own, so the scanner's result
		// code and intent are handed to main by hand.
		shadowOf(main).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// The answer is whatever toast main shows last, such as the decoded text or the payment
		// message.
		return ShadowToast.getTextOfLatestToast();
	}

	/** J12.1: an older installed version is offered the server's newer one, which is downloaded. */
	@Test
	public void J12_1_updateOfferedAndDownloaded() throws Exception {
		// The mutable package info changes the installed version that MainActivity reads at
		// launch.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// 2.1.6 / 22 is older than the V2.1.7 the server offers.
		info.versionName = "2.1.6";
		info.versionCode = 22;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for a dialog that has the download button, which tells the update dialog apart
		// from any other dialog.
		StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_load_newversion) != null);
		assertEquals("V2.1.7", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_version)).getText().toString());
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_load_newversion));
		UpdateActivity update = next(main, UpdateActivity.class);
		TextView version = (TextView) update.findViewById(R.id.tv_version);
		StubServerRule.idleUntil(() -> "V2.1.7".equals(version.getText().toString()));
		// Clears earlier service starts, so the next line reads the service started by this tap.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		StubServerRule.tap(update.findViewById(R.id.download));
		Intent download = shadowOf(update).getNextStartedService();
		assertEquals("http://www.shop.example/appversion/zl_yyg.apk", download.getStringExtra("url"));
		// The service is built directly from the captured intent and given one start command
		// (flags 0, startId 1).
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "update.apk");
		// Polls in real time, 50 ms at a time for up to 300 rounds (15 s), until an install screen
		// is queued; it stops early as soon as one is.
		for (int i = 0; i < 300 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
		}
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file's bytes must equal the body the download returned.
		assertEquals("zl_yyg 2.1.7", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	/** J12.3: a user still logged in from before sees the server's page on launch. */
	@Test
	public void J12_3_popUpPageOnLaunch() throws Exception {
		// Signs in first, so main starts with a logged-in user.
		login("15800000009");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The page starts only after a server reply, so this waits for it before next takes the
		// intent.
		awaitNext(HomeAdverWebActivity.class);
		HomeAdverWebActivity page = next(main, HomeAdverWebActivity.class);
		// The userId in the URL belongs to the signed-in phone; J12.8 sees the same 10909.
		assertEquals("https://shop.example/html/new.html?userId=10909",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		StubServerRule.tap(page.findViewById(R.id.iv_close));
		assertTrue(page.isFinishing());
	}

	/** J12.4: the home tab's scan icon decodes the camera's picture; a plain text is shown. */
	@Test
	public void J12_4_scanACode() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Plain text takes the branch in scanFrom where the scanner finishes at once; main then
		// shows the text as a toast.
		assertEquals("众乐商城欢迎你", scanFrom(main, R.id.iv_saoma, "众乐商城欢迎你"));
	}

	/** J12.5: a merchant's code is paid from the credit limit, which the summary then shows less. */
	@Test
	public void J12_5_payAMerchantByItsCode() throws Exception {
		login("15800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switches to the mine tab, where both the scan icon iv_sao_ma and the credit summary
		// tv_shouxin_edu are.
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		assertEquals("已向众乐便利店付款100元", scanFrom(main, R.id.iv_sao_ma, "ZL9001"));
		// Reloads the summary through the fragment's static instance; after 100 is paid, it is
		// expected to read 2900.00.
		com.zl.shop.fragment.MyShoppingFragment.instance.initData();
		TextView left = (TextView) main.findViewById(R.id.tv_shouxin_edu);
		StubServerRule.idleUntil(() -> "2900.00".equals(left.getText().toString()));
	}

	/** J12.5: a merchant order's pay code opens its details and is paid with the pay password; then it reads as paid. */
	@Test
	public void J12_5_payAMerchantOrderByItsCode() throws Exception {
		login("15800000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.tap(main.findViewById(R.id.iv_saoma));
		QrCodeScannerActivity scanner = next(main, QrCodeScannerActivity.class);
		((EditText) scanner.findViewById(R.id.InputEditText))
				.setText("https://shop.example/api/yiGouPay/getPayDetailByPrepayId.action?prepayId=PP9001");
		// The pay-code URL is typed and confirmed instead of being scanned.
		StubServerRule.tap(scanner.findViewById(R.id.btn_confirm));
		awaitNext(ZlPayDetaitlsActivity.class);
		// The details screen was started by the scanner, so its intent is read from the scanner's
		// queue.
		ZlPayDetaitlsActivity details = next(scanner, ZlPayDetaitlsActivity.class);
		assertEquals("50.00", ((TextView) details.findViewById(R.id.tv_pay_money)).getText().toString());
		StubServerRule.tap(details.findViewById(R.id.btn_pay));
		payPassword("123456");
		awaitNext(ZlPayResultActivity.class);
		ZlPayResultActivity result = next(details, ZlPayResultActivity.class);
		// The result screen shows the paid amount as negative.
		assertEquals("-50.00", ((TextView) result.findViewById(R.id.tv_pay_money)).getText().toString());

		// the code scanned again: its order reads as paid
		StubServerRule.tap(main.findViewById(R.id.iv_saoma));
		QrCodeScannerActivity again = next(main, QrCodeScannerActivity.class);
		((EditText) again.findViewById(R.id.InputEditText))
				.setText("https://shop.example/api/yiGouPay/getPayDetailByPrepayId.action?prepayId=PP9001");
		StubServerRule.tap(again.findViewById(R.id.btn_confirm));
		// Only the intent's extra is read; no details screen is built for the second scan.
		ZlPayOrderDetailsEntity paid = (ZlPayOrderDetailsEntity) awaitNext(ZlPayDetaitlsActivity.class)
				.getSerializableExtra("detailsEntity");
		assertEquals("该订单已支付", paid.getResultDescription());
	}

	/** J12.6: another app's order: login first, then the details, the pay password and the paid state back. */
	@Test
	public void J12_6_payAnotherAppsOrder() throws Exception {
		// Clears the app-wide login flag, so the pay screen sends the user to log in first.
		YYGGApplication.IsLogin = false;
		// Extras in the form another app's order arrives in.
		Intent order = new Intent(RuntimeEnvironment.getApplication(), ZLPayActivity.class)
				.putExtra("miKey", "MK901").putExtra("moAmount", "88.00").putExtra("moTransactionNo", "T9002")
				.putExtra("mpLabel", "水费缴纳").putExtra("nonceStr", "n9002");
		ZLPayActivity pay = Robolectric.buildActivity(ZLPayActivity.class, order).setup().get();
		LoginActivity login = next(pay, LoginActivity.class);
		((EditText) login.findViewById(R.id.UserEditText)).setText("15800000003");
		((EditText) login.findViewById(R.id.PasswordEditText)).setText("abc123");
		StubServerRule.tap(login.findViewById(R.id.LoginButton));
		Intent detailsIntent = awaitNext(ZlPayDetaitlsActivity.class);
		ZlPayDetaitlsActivity details = next(pay, ZlPayDetaitlsActivity.class);
		// The middle four digits are masked: 15800000003 becomes 158****0003.
		assertEquals("158****0003", ((TextView) details.findViewById(R.id.tv_user_no)).getText().toString());
		StubServerRule.tap(details.findViewById(R.id.btn_pay));
		payPassword("123456");
		Intent resultIntent = awaitNext(ZlPayResultActivity.class);
		ZlPayResultActivity result = next(details, ZlPayResultActivity.class);
		StubServerRule.tap(result.findViewById(R.id.tv_finished));
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_back));
		// Results travel back innermost first: from the result screen to details, then from
		// details to pay, so the pay screen sees the state that details set.
		shadowOf(details).receiveResult(resultIntent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		shadowOf(pay).receiveResult(detailsIntent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		// -1 is the default, so a missing pay_state fails the check instead of matching.
		assertEquals(ZLPayActivity.PAY_ORDER_SUCCESS, shadowOf(pay).getResultIntent().getIntExtra("pay_state", -1));
		assertTrue(pay.isFinishing());
	}

	/** J12.7: a banner's page shares through the share sheet, and its bridge tells the real-name status. */
	@Test
	public void J12_7_webPageShareAndBridge() throws Exception {
		login("15800000002");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicWebActivity.class)
				.putExtra("url", "https://shop.example/html/new.html").putExtra("title", "新品上市")
				.putExtra("requestType", "banner").putExtra("content", "新品上市，限时优惠");
		PublicWebActivity web = Robolectric.buildActivity(PublicWebActivity.class, intent).setup().get();
		StubServerRule.tap(web.findViewById(R.id.iv_share));
		// The share sheet starts from the application's queue, so it is read there.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		WebView view = (WebView) web.findViewById(R.id.webView);
		((PublicWebActivity) shadowOf(view).getJavascriptInterface("zl")).startFunction("AuthName");
		assertEquals("您的认证已通过", ShadowToast.getTextOfLatestToast());
		// A tel: link handed to the web client is expected to start a screen carrying the same
		// URI.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234");
		assertEquals("tel:4008001234", shadowOf(web).getNextStartedActivity().getDataString());
	}

	/** J12.8: the home tab's prize draw opens the draw page for the user; the page closes it. */
	@Test
	public void J12_8_prizeDraw() throws Exception {
		login("15800000009");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.tap(main.findViewById(R.id.ll_choujiang));
		ChoujiangWebActivity draw = next(main, ChoujiangWebActivity.class);
		WebView view = (WebView) draw.findViewById(R.id.webView);
		assertEquals("https://mall.example/prize.htm?userId=10909", shadowOf(view).getLastLoadedUrl());
		((ChoujiangWebActivity) shadowOf(view).getJavascriptInterface("zl")).closeFunction();
		assertTrue(draw.isFinishing());
	}

	/** J12.9: my prize-draw wins are listed from the server. */
	@Test
	public void J12_9_myPrizeWins() throws Exception {
		login("15800000009");
		MyWinGoodsActivity wins = Robolectric.buildActivity(MyWinGoodsActivity.class).setup().get();
		// The pull-to-refresh wrapper holds the ListView that shows the rows.
		ListView list = ((PullToRefreshListView) wins.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Waits until exactly one row shows the win's time.
		StubServerRule.idleUntil(() -> StubServerRule.countText(list, "2026-12-10 20:15:00") == 1);
	}

	/** J12.10: the invite page shows the friends invited and the money earned; sharing is cancelled. */
	@Test
	public void J12_10_inviteFriends() throws Exception {
		login("15800000006");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		TextView friends = (TextView) share.findViewById(R.id.tv_share_two);
		// Waits for the server's count of invited friends before checking the reward.
		StubServerRule.idleUntil(() -> "2".equals(friends.getText().toString()));
		// the money of the user's invite rewards
		assertEquals("10", ((TextView) share.findViewById(R.id.tv_share_one)).getText().toString());
		StubServerRule.tap(share.findViewById(R.id.bt_share));
		// Tapping share ends in a cancellation, and its toast names the WEIXIN platform.
		assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
	}

	/** The location service of a device that the app's target SDK (23) gives the GPS status listener. */
	@Implements(LocationManager.class)
	public static class GpsStatusAllowed extends ShadowLocationManager {
		/**
		 * Reports the listener as added, so GpsActivity's registration succeeds under this shadow.
		 */
		@Implementation
		@Override
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			return true;
		}
	}

	/** J12.12: the position from the GPS is looked up and its address shown, also once GPS is switched on in the settings. */
	@Test
	@Config(shadows = GpsStatusAllowed.class)
	public void J12_12_currentAddress() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		// GPS is switched on and given a last known position before the screen starts, so the
		// screen can read it at once.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9042);
		here.setLongitude(116.4074);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		GpsActivity gps = Robolectric.buildActivity(GpsActivity.class).setup().get();
		TextView address = (TextView) gps.findViewById(R.id.tv_text);
		// The screen turns the coordinates into an address and shows it.
		StubServerRule.idleUntil(() -> "中国北京市东城区东长安街".equals(address.getText().toString()));

		// With GPS switched off, a second screen opens the location settings instead.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		GpsActivity off = Robolectric.buildActivity(GpsActivity.class).setup().get();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Switches GPS back on and sends a location update to the listeners registered by the
		// screen that was opened while GPS was off.
		shadowOf(manager).simulateLocation(here);
		TextView offAddress = (TextView) off.findViewById(R.id.tv_text);
		StubServerRule.idleUntil(() -> "中国北京市东城区东长安街".equals(offAddress.getText().toString()));
	}

	/** The same version as the server's: settings say it is the newest, launch offers nothing. */
	@Test
	public void sameVersionIsTheNewest() throws Exception {
		// Unlike J12.1, the installed version is left unchanged here.
		MyShoppingSetActivity settings = Robolectric.buildActivity(MyShoppingSetActivity.class).setup().get();
		StubServerRule.tap(settings.findViewById(R.id.VersionUpdateRelativeLayout));
		StubServerRule.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A wrong pay password may be tried again; too little credit ends the payment as cancelled. */
	@Test
	public void wrongPayPasswordAndTooLittleCredit() throws Exception {
		login("15800000004");
		Intent order = new Intent(RuntimeEnvironment.getApplication(), ZLPayActivity.class)
				.putExtra("miKey", "MK901").putExtra("moAmount", "100.00").putExtra("moTransactionNo", "T9003");
		ZLPayActivity pay = Robolectric.buildActivity(ZLPayActivity.class, order).setup().get();
		ZlPayDetaitlsActivity details = next(pay, ZlPayDetaitlsActivity.class);
		StubServerRule.tap(details.findViewById(R.id.btn_pay));
		payPassword("654321");
		// A wrong password shows a toast and keeps the details screen, so the pay button can be
		// tapped again.
		StubServerRule.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		StubServerRule.tap(details.findViewById(R.id.btn_pay));
		payPassword("123456");
		// Waits for the dialog that carries the pay description, which the refusal for lack of
		// credit shows.
		StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_desc) != null);
		assertEquals("可用额度不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_desc)).getText().toString());
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_back));
		// Leaving that dialog sets the cancel state as the details screen's result.
		assertEquals(ZLPayActivity.PAY_ORDER_CANCEL, shadowOf(details).getResultIntent().getIntExtra("pay_state", -1));
	}

	/** Without real-name approval the other app gets the user's status back at once. */
	@Test
	public void notApprovedUserCannotPay() throws Exception {
		login("15800000005");
		// The intent carries no order extras; the screen finishes at once with pay_state 0.
		ZLPayActivity pay = Robolectric.buildActivity(ZLPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZLPayActivity.class)).setup().get();
		assertTrue(pay.isFinishing());
		assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("pay_state", -1));
	}

	/** The prize draw asks a user who is not logged in to log in first. */
	@Test
	public void prizeDrawNeedsLogin() {
		YYGGApplication.IsLogin = false;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Logged out, tapping the draw starts the login screen instead of the draw page.
		StubServerRule.tap(main.findViewById(R.id.ll_choujiang));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A picture without a code asks for the code to be typed. */
	@Test
	public void pictureWithoutACode() {
		QrCodeScannerActivity scanner = Robolectric.buildActivity(QrCodeScannerActivity.class).setup().get();
		// The scanner asks for the camera on its own when it starts, so its first for-result start
		// is the capture request.
		Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
		// Every pixel is 0, so the picture holds no code.
		Bitmap blank = Bitmap.createBitmap(new int[64 * 64], 64, 64, Bitmap.Config.ARGB_8888);
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blank));
		assertEquals("未识别到二维码，请输入二维码内容",
				((TextView) scanner.findViewById(R.id.tv_qrcode_hint)).getText().toString());
	}

	/** Paying a scanned merchant needs an amount. */
	@Test
	public void merchantPayNeedsAnAmount() throws Exception {
		login("15800000001");
		QrCodeScannerActivity scanner = Robolectric.buildActivity(QrCodeScannerActivity.class).setup().get();
		((EditText) scanner.findViewById(R.id.InputEditText)).setText("ZL9001");
		StubServerRule.tap(scanner.findViewById(R.id.btn_confirm));
		StubServerRule.idleUntil(() -> StubServerRule.countText(scanner, "众乐便利店") == 1);
		StubServerRule.tap(scanner.findViewById(R.id.btn_pay));
		assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());
	}
}
