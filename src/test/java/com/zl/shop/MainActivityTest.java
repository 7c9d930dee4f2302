/*
 * Drives the splash, guide page and main screen under Robolectric against the server that
 * StubServerRule waits for, then checks what each screen started, stored or showed. setUp waits
 * for that server and empties the static cart before each test, because YYGGApplication's fields
 * outlive a single test. Each test sets the "isFristOpen" preference before building a screen,
 * since that flag decides whether the guide page and the invite dialog appear; main() sets it to
 * true for the plain main screen. Checks that depend on a server reply wait in
 * StubServerRule.idleUntil, which runs the main looper, rather than asserting at once.
 */
package com.zl.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.Entity.ZongHeGoodsListEntity.ZongHeMerchantsEntity;
import com.zl.shop.Entity.ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.PermissionActivity;
import com.zl.shop.view.StartGuidePageActivity;
import com.zl.shop.view.TwoLoadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Area A1: the start, the main screen and what it does on its own. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Fails the test after about 30 s if nothing accepts a connection on port 443 of the
		// stub.ip address.
		StubServerRule.awaitServer();
		app = RuntimeEnvironment.getApplication();
		// ZongHeCarlist is static, so goods added by cartWithGoods in one test would otherwise
		// still be counted in the next.
		YYGGApplication.ZongHeCarlist.clear();
	}

	/**
	 * true means the guide page counts as seen, so screens take the returning-user path; false
	 * makes them behave as on the very first launch.
	 */
	private void seenGuide(boolean seen) {
		app.getSharedPreferences("isFristOpen", Context.MODE_PRIVATE).edit().putBoolean("isFristOpen", seen).commit();
	}

	private MainActivity main() {
		seenGuide(true);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** J1.1: a later launch fetches the token, then opens the main screen. */
	@Test
	public void J1_1_launchFetchesTokenAndOpensMain() throws Exception {
		seenGuide(true);
		// Clearing the token first makes the assertNotNull below prove that this launch fetched
		// it, not an earlier test.
		YYGGApplication.Token = null;
		TwoLoadActivity splash = Robolectric.buildActivity(TwoLoadActivity.class).setup().get();
		// A one-element array lets the lambda keep the intent it saw; getNextStartedActivity
		// removes the intent it returns, so calling it again after the wait would give null.
		Intent[] next = new Intent[1];
		StubServerRule.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("TwoLoadActivity", next[0].getStringExtra("requestType"));
		assertNotNull(YYGGApplication.Token);
	}

	/** J1.1: the first launch goes to the guide page, whose button opens the main screen. */
	@Test
	public void firstLaunchShowsTheGuide() throws Exception {
		seenGuide(false);
		TwoLoadActivity splash = Robolectric.buildActivity(TwoLoadActivity.class).setup().get();
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(StartGuidePageActivity.class.getName(), guide.getComponent().getClassName());

		StartGuidePageActivity page = Robolectric.buildActivity(StartGuidePageActivity.class, guide).setup().get();
		// The tap waits until a token is present, which needs the server's reply to arrive through
		// the main looper.
		StubServerRule.idleUntil(() -> YYGGApplication.Token != null);
		// the button shows on the last page
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) page.findViewById(R.id.viewPager);
		// getCount() - 1 is the index of the last page; with three pages the pager goes to item 2.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		StubServerRule.tap(page.findViewById(R.id.btn));
		assertEquals(MainActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** J1.2: a tab button turns the pager and loads the tab, and a swipe checks the button. */
	@Test
	public void J1_2_tabsAndPagerStayInStep() throws Exception {
		StubServerRule.fetchToken();
		MainActivity main = main();
		RadioButton home = (RadioButton) main.findViewById(R.id.HomepageRadioButton);
		// Tapping the tab's layout, not its radio button, must both move the pager to page 2 and
		// check that tab's button.
		StubServerRule.tap(main.findViewById(R.id.ZongheRelativeLayout));
		assertEquals(2, main.MainViewPager.getCurrentItem());
		assertTrue(main.ZongHeRadioButton.isChecked());
		assertFalse(home.isChecked());
		android.widget.ListView categories = (android.widget.ListView) main.findViewById(R.id.left_listview);
		// The category list fills only when the server's reply arrives, here with two entries.
		StubServerRule.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);

		// The other direction: moving the pager itself to page 3 must check the cart button and
		// uncheck the one before.
		main.MainViewPager.setCurrentItem(3);
		assertTrue(main.ShoppingCarRadioButton.isChecked());
		assertFalse(main.ZongHeRadioButton.isChecked());
	}

	/**
	 * Appends shops rather than replacing them, so calls add up. Example: cartWithGoods(2, 3) adds
	 * two shops of three goods each, six goods in total.
	 */
	private void cartWithGoods(int shops, int goodsEach) {
		for (int s = 0; s < shops; s++) {
			ZongHeMerchantsEntity shop = new ZongHeGoodsListEntity().new ZongHeMerchantsEntity();
			ArrayList<ZongHeOrderEntity> goods = new ArrayList<ZongHeOrderEntity>();
			for (int g = 0; g < goodsEach; g++) {
				goods.add(shop.new ZongHeOrderEntity());
			}
			shop.setGoodInfo(goods);
			YYGGApplication.ZongHeCarlist.add(shop);
		}
	}

	/** J1.2: the cart badge counts the goods of every shop, "N" from 100, hidden at 0. */
	@Test
	public void cartBadgeCountsGoodsAcrossShops() {
		MainActivity main = main();
		TextView badge = (TextView) main.findViewById(R.id.numbers);
		cartWithGoods(2, 3);
		main.setNumber();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("6", badge.getText().toString());

		// Adds to the six already there: 6 + 94 = 100, the first count shown as "N" instead of a
		// number.
		cartWithGoods(1, 94);
		main.setNumber();
		assertEquals("N", badge.getText().toString());

		// An empty cart hides the badge altogether.
		YYGGApplication.ZongHeCarlist.clear();
		main.setNumber();
		assertEquals(View.GONE, badge.getVisibility());
	}

	/** J1.3: the first back press only warns; the app stays. */
	@Test
	public void J1_3_firstBackPressWarns() {
		MainActivity main = main();
		// true from onKeyDown means the press was consumed, so the screen does not go back.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出众联商城", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/** J1.4: with no open recorded yet, the main screen records today's open. */
	@Test
	public void J1_4_dailyOpenIsRecorded() throws Exception {
		StubServerRule.fetchToken();
		SharedPreferences sp = app.getSharedPreferences("signDate", Context.MODE_PRIVATE);
		// An empty preference file means no open is on record yet.
		sp.edit().clear().commit();
		MainActivity main = main();
		StubServerRule.idleUntil(() -> sp.getString("signDate", null) != null);
		assertEquals(main.getDate(), sp.getString("signDate", null));

		// The next day (an older date stored) records again.
		sp.edit().putString("signDate", "2000-01-01").commit();
		// A fresh main screen sees the older date and writes a new one; the first screen's
		// getDate() serves for comparison, as both run on the same day.
		main();
		StubServerRule.idleUntil(() -> !"2000-01-01".equals(sp.getString("signDate", null)));
		assertEquals(main.getDate(), sp.getString("signDate", null));
	}

	/** J1.5: on the first launch the invite dialog shows once and keeps the code entered. */
	@Test
	public void J1_5_inviteCodeIsKept() {
		// false is the first-launch state in which MainActivity shows the invite dialog.
		seenGuide(false);
		Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = null;
		// Several dialogs may be shown, so the invite dialog is picked as the one holding the code
		// field; if none holds it, dialog stays null and the next line fails.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.findViewById(R.id.et_dialog_if) != null) {
				dialog = shown;
			}
		}
		assertTrue(dialog.isShowing());
		// Showing the dialog sets the flag to true, so it will not be shown again on a later
		// launch.
		assertTrue(app.getSharedPreferences("isFristOpen", Context.MODE_PRIVATE).getBoolean("isFristOpen", false));

		((EditText) dialog.findViewById(R.id.et_dialog_if)).setText(" 8866 ");
		// The spaces around " 8866 " are dropped before the code is stored.
		StubServerRule.tap(dialog.findViewById(R.id.tv_dialog_if_confirm));
		assertEquals("8866", app.getSharedPreferences("identifyingcode", Context.MODE_PRIVATE).getString("identifyingcode", null));
		assertFalse(dialog.isShowing());
	}

	/** J1.6: the server's token error logs the user out and opens the login screen. */
	@Test
	public void J1_6_invalidSessionGoesToLogin() {
		MainActivity main = main();
		// Set first so the assertion below proves the logout cleared it.
		YYGGApplication.IsLogin = true;
		new MainUserfailure(main, "用户令牌错误", main);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("MainUserfailure", login.getStringExtra("whoLogin"));
		assertFalse(YYGGApplication.IsLogin);
		assertTrue(main.isFinishing());
	}

	/** J1.6: any other message is only shown. */
	@Test
	public void otherMessagesOnlyToast() {
		MainActivity main = main();
		new MainUserfailure(main, "库存不足", main);
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** J1.7: a permission button asks for its permission and reports the grant. */
	@Test
	public void J1_7_permissionGrantIsReported() {
		PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
		Button camera = findButton(screen.getWindow().getDecorView(), "相机");
		// Before any grant, the tap requests the camera permission.
		StubServerRule.tap(camera);
		assertEquals(Manifest.permission.CAMERA,
				shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

		// Once granted, a second tap takes the already-granted path, which reports by toast.
		shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		StubServerRule.tap(camera);
		assertEquals("Result Permission Grant CODE_CAMERA", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text is exactly text; null
	 * when none matches.
	 */
	private Button findButton(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button found = findButton(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
