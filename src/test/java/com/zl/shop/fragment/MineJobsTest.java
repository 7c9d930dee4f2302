/*
 * Robolectric tests of the mine tab and the screens reached from it. setUp readies the stub
 * server, builds MainActivity, signs a user in and taps the mine tab, so every test starts signed
 * in on that tab. open() follows one step of a screen chain: it takes the next started Intent,
 * checks its target class and builds that activity with the Intent. Most checks wait on a toast, a
 * text view or the signed-in user held at index 0 of YYGGApplication.UserList, which the screens
 * update once the server answers.
 */
package com.zl.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;
import com.zl.shop.view.MyMessageActivity;
import com.zl.shop.view.MyShoppingAddAddressActivity;
import com.zl.shop.view.MyShoppingAddressManagementActivity;
import com.zl.shop.view.MyShoopingPersonalSignatureActivity;
import com.zl.shop.view.MyShoppingPersonalDataQQActivity;
import com.zl.shop.view.MyShoppingFeedbackActivity;
import com.zl.shop.view.MyShoppingPersonalDataActivity;
import com.zl.shop.view.MyShoppingPersonalNickNameActivity;
import com.zl.shop.view.MyShoppingSetActivity;
import com.zl.shop.view.PublicWebActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area A7: the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tests read UserList.get(0), so they depend on this seeded user being signed in
		// before the tab is opened.
		StubServerRule.signIn(main, "13300000001", "abc123");
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
	}

	private <T extends android.app.Activity> T open(Class<T> type, android.app.Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An Intent started through the application context is recorded on the application's
		// shadow, not the activity's, so the helper falls back to it.
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// If neither shadow has an Intent queued, intent is null here and this line throws
		// NullPointerException rather than failing an assertion.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs the create, start and resume steps with the captured Intent, as the system
		// would deliver it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** J7.1: the mine tab shows the account summary from the server. */
	@Test
	public void J7_1_accountSummary() throws Exception {
		// Called through the fragment's static instance, which the tab built in setUp must already
		// have set.
		MyShoppingFragment.instance.initData();
		TextView left = (TextView) main.findViewById(R.id.tv_shouxin_edu);
		// The test waits on the credit line only; the phone and repayment fields are read right
		// after, so they are expected to arrive in the same answer.
		StubServerRule.idleUntil(() -> "3000.00".equals(left.getText().toString()));
		// The phone is shown with its middle four digits replaced by asterisks.
		assertEquals("133****0001", ((TextView) main.findViewById(R.id.tv_user_phone)).getText().toString());
		assertEquals("450.00", ((TextView) main.findViewById(R.id.tv_current_huan)).getText().toString());
	}

	/** J7.1: the mine tab names a user who has a real name by that name, not the user name. */
	@Test
	public void J7_1_realNameShown() throws Exception {
		MyShoppingFragment.instance.initData();
		TextView left = (TextView) main.findViewById(R.id.tv_shouxin_edu);
		StubServerRule.idleUntil(() -> "3000.00".equals(left.getText().toString()));
		String realName = YYGGApplication.UserList.get(0).getrName();
		// This guard makes the next assertion meaningful: if the real name were empty or equal to
		// the user name, it could not tell which one is shown.
		assertTrue(!realName.isEmpty() && !realName.equals(YYGGApplication.UserList.get(0).getUserName()));
		assertEquals(realName, ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
	}

	/** J7.2: the daily sign-in adds points once a day. */
	@Test
	public void J7_2_dailySignIn() throws Exception {
		StubServerRule.tap(main.findViewById(R.id.iv_sign));
		TextView points = (TextView) main.findViewById(R.id.num);
		// The points value is the seeded total after this sign-in, and the dialog that opens
		// carries the streak text.
		StubServerRule.idleUntil(() -> "195".equals(points.getText().toString()));
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_content)).getText()
				.toString().contains("连续签到"));
		// A second tap on the same day is refused with a toast.
		StubServerRule.tap(main.findViewById(R.id.iv_sign));
		StubServerRule.idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J7.3: the level block opens the member-level rules. */
	@Test
	public void J7_3_levelRules() {
		StubServerRule.tap(main.findViewById(R.id.integralinfo));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PublicWebActivity.class.getName(), intent.getComponent().getClassName());
		// Only the path suffix is checked, so the host part of the URL does not matter.
		assertTrue(intent.getStringExtra("url").endsWith("/html5/integrate.htm"));
	}

	/** J7.4: a picture from the gallery is uploaded as the new avatar. */
	@Test
	public void J7_4_changeAvatar() throws Exception {
		// Camera and storage permissions are granted on the application shadow before the picture
		// flow begins.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		StubServerRule.tap(main.findViewById(R.id.MyShoppingImageView));
		MyShoppingPersonalDataActivity data = open(MyShoppingPersonalDataActivity.class, main);
		StubServerRule.tap(data.findViewById(R.id.MyShoppingPersonalDataPricturesRelativeLayout));
		// The album choice lives in a popup window, reached through the application shadow's
		// latest popup.
		StubServerRule.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.MyshoppingPersonalDataPicturesAlbumTextView));
		// The request Intent is kept so that receiveResult can answer that same request.
		Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		File picture = new File(data.getFilesDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Writes a real 8 by 8 PNG into the app's files directory, so the returned Uri points
			// at a picture that can be decoded.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.fromFile(picture);
		// The old face URL is kept so the wait below can tell when the upload has replaced it.
		String before = YYGGApplication.UserList.get(0).getFaceImg();
		shadowOf(data).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));
		// The upload reads the copy the image loader writes to its disc cache, once it is written.
		StubServerRule.idleUntil(() -> !before.equals(YYGGApplication.UserList.get(0).getFaceImg()));
		// The new URL carries the face path and user prefix that the stub server returns.
		assertTrue(YYGGApplication.UserList.get(0).getFaceImg().startsWith("https://mall.example/face/10401-"));
	}

	/** J7.5: a new nickname is saved on the server and shown. */
	@Test
	public void J7_5_changeNickname() throws Exception {
		StubServerRule.tap(main.findViewById(R.id.MyShoppingImageView));
		MyShoppingPersonalDataActivity data = open(MyShoppingPersonalDataActivity.class, main);
		StubServerRule.tap(data.findViewById(R.id.NickNameRelativeLayout));
		// The nickname screen is started by the data screen, so open reads that activity's shadow,
		// not main's.
		MyShoppingPersonalNickNameActivity nick = open(MyShoppingPersonalNickNameActivity.class, data);
		((EditText) nick.findViewById(R.id.InputEditText)).setText("红红");
		StubServerRule.tap(nick.findViewById(R.id.completeTextView));
		StubServerRule.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The nickname is written to rName, the same field J7.1 shows on the tab.
		assertEquals("红红", YYGGApplication.UserList.get(0).getrName());
	}

	/** J7.6: the signature and the QQ number are saved on the server and kept. */
	@Test
	public void J7_6_signatureAndQQ() throws Exception {
		// Built directly with no Intent, skipping the navigation that leads here.
		MyShoopingPersonalSignatureActivity signature =
				Robolectric.buildActivity(MyShoopingPersonalSignatureActivity.class).setup().get();
		((EditText) signature.findViewById(R.id.InputEditText)).setText("天天开心");
		StubServerRule.tap(signature.findViewById(R.id.completeTextView));
		// Each wait reads the user object, so it passes only once the screen has written the saved
		// value back into UserList.
		StubServerRule.idleUntil(() -> "天天开心".equals(YYGGApplication.UserList.get(0).getSignature()));

		MyShoppingPersonalDataQQActivity qq = Robolectric.buildActivity(MyShoppingPersonalDataQQActivity.class).setup().get();
		((EditText) qq.findViewById(R.id.MyShoppingPersonalDataQQOEditText)).setText("123456789");
		StubServerRule.tap(qq.findViewById(R.id.MyShoppingPersonalDataQQOkTextView));
		StubServerRule.idleUntil(() -> "123456789".equals(YYGGApplication.UserList.get(0).getQq()));
	}

	/** J7.7: a new address is saved on the server and listed; a default is kept. */
	@Test
	public void J7_7_addAnAddress() throws Exception {
		StubServerRule.tap(main.findViewById(R.id.MyShoppingImageView));
		MyShoppingPersonalDataActivity data = open(MyShoppingPersonalDataActivity.class, main);
		StubServerRule.tap(data.findViewById(R.id.rl_shipping_address));
		// The Intent is kept so the list can be rebuilt from it after saving.
		Intent listIntent = shadowOf(data).getNextStartedActivity();
		MyShoppingAddressManagementActivity list =
				Robolectric.buildActivity(MyShoppingAddressManagementActivity.class, listIntent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.MyShoppingAddressManagementListView);
		StubServerRule.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
		// The last row opens the add screen, as the open call on the next step checks.
		int last = rows.getAdapter().getCount() - 1;
		StubServerRule.tapRow(rows, last);
		MyShoppingAddAddressActivity add = open(MyShoppingAddAddressActivity.class, list);
		((EditText) add.findViewById(R.id.Name)).setText("李雷");
		((EditText) add.findViewById(R.id.PhoneNumber)).setText("13300000009");
		((EditText) add.findViewById(R.id.AddressEditText)).setText("幸福路1号");
		// isCityOK is a static flag; the region picker is opened only once it holds.
		StubServerRule.idleUntil(() -> MyShoppingAddAddressActivity.isCityOK);
		StubServerRule.tap(add.findViewById(R.id.AddressText));
		android.view.View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The region lists are the server's: its second province, then that province's first city.
		((android.widget.Spinner) ((android.view.ViewGroup) picker.findViewById(R.id.AreasWheel)).getChildAt(0)).setSelection(1);
		// Idling the main looper lets the province spinner's selection listener refill the city
		// and district lists before OK is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		StubServerRule.tap(picker.findViewById(R.id.OK));
		// The expected text is the second province with its first city and first district.
		assertEquals("广东省 广州市 天河区", ((TextView) add.findViewById(R.id.AddressText)).getText().toString());
		StubServerRule.tap(add.findViewById(R.id.save));
		StubServerRule.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh list reloads from the server, so the new name appearing exactly once shows it
		// was stored there and not duplicated.
		MyShoppingAddressManagementActivity again =
				Robolectric.buildActivity(MyShoppingAddressManagementActivity.class, listIntent).setup().get();
		StubServerRule.idleUntil(() -> StubServerRule.countText(again, "李雷") == 1);
	}

	/** J7.8: the messages list shows the user's messages. */
	@Test
	public void J7_8_messages() throws Exception {
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		StubServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The pull-to-refresh list wraps its adapter with header views, so only the wrapped
		// adapter gives the message rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, rows.getCount());
		assertEquals("欢迎加入", ((com.zl.shop.Entity.MyMessageListEntity) rows.getItem(0)).getUmTitle());
	}

	/** J7.9: feedback reaches the server; an empty text is refused by the screen. */
	@Test
	public void J7_9_feedback() throws Exception {
		MyShoppingFeedbackActivity feedback = Robolectric.buildActivity(MyShoppingFeedbackActivity.class).setup().get();
		StubServerRule.tap(feedback.findViewById(R.id.SubmitsButton));
		// The empty text is refused with no wait, so the check happens on the screen before any
		// request.
		assertEquals("反馈信息不完整", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.EnterEditText)).setText("希望增加更多商品");
		StubServerRule.tap(feedback.findViewById(R.id.SubmitsButton));
		StubServerRule.idleUntil(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J7.10: settings clear the cache and open the service agreement. */
	@Test
	public void J7_10_settings() throws Exception {
		StubServerRule.tap(main.findViewById(R.id.iv_setting));
		MyShoppingSetActivity settings = open(MyShoppingSetActivity.class, main);
		StubServerRule.tap(settings.findViewById(R.id.clearRelativeLayout));
		// Clearing needs the confirmation dialog's OK button.
		StubServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.OK));
		StubServerRule.idleUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
		StubServerRule.tap(settings.findViewById(R.id.serviceAgreementRelativeLayout));
		assertEquals("file:///android_asset/zlServicesProtocol.html",
				shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
		// Opening the asset throws IOException if the file behind the agreement URL is absent.
		settings.getAssets().open("zlServicesProtocol.html").close();
	}
}
