/*
 * Exercises sign-in from the main screen in Robolectric. Each test starts on the mine tab, follows
 * the login button to LoginActivity, types a phone and a password, and taps login. It then polls
 * with StubServerRule.idleUntil until the asynchronous answer shows, either as the static
 * YYGGApplication login state or as a toast.
 */
package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Area A6: login, registration, passwords, phone binding, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
		// IsLogin is a static flag that a successful login sets. Clearing it first keeps an
		// earlier test's login from satisfying J6.1's wait at once, or from failing the
		// wrong-password check.
		YYGGApplication.IsLogin = false;
	}

	private LoginActivity openLoginFromMine() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		StubServerRule.tap(main.findViewById(R.id.landingButton));
		// The login screen is built from the intent the tap queued, so it gets whatever extras the
		// main screen put in.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private void typeAndLogin(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.UserEditText)).setText(phone);
		((EditText) login.findViewById(R.id.PasswordEditText)).setText(password);
		StubServerRule.tap(login.findViewById(R.id.LoginButton));
	}

	/** J6.1: the mine tab's login button leads to login; the right password signs the user in, who is kept without a password. */
	@Test
	public void J6_1_loginWithPhoneAndPassword() throws Exception {
		LoginActivity login = openLoginFromMine();
		typeAndLogin(login, "13800138000", "abc123");
		// The login answer arrives asynchronously, so the test idles until the flag turns true
		// instead of asserting right after the tap.
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		assertEquals("10001", YYGGApplication.UserList.get(0).getUid());
		assertEquals("13800138000", YYGGApplication.UserList.get(0).getMobilePhone());
		assertTrue(login.isFinishing());
		String kept = login.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", "");
		// The kept JSON must contain the phone but no UserPwd key.
		assertTrue(kept.contains("13800138000") && !kept.contains("UserPwd"));
	}

	/** J6.1: a wrong password gets the server's message and no login. */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity login = openLoginFromMine();
		typeAndLogin(login, "13800138000", "wrong1");
		// The exact server message must reach the latest toast before IsLogin is checked, so the
		// refusal has been handled.
		StubServerRule.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(YYGGApplication.IsLogin);
	}
}
