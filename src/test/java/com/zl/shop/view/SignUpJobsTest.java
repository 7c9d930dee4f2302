package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Area A6: QQ and Weibo sign-in, registration with an SMS code, finishing a QQ sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

	@Before
	public void setUp() throws Exception {
		StubServerRule.ready();
		YYGGApplication.IsLogin = false;
	}

	@After
	public void tearDown() {
		System.clearProperty("qq.openid");
	}

	/** The mine tab's login button leads to the login screen. */
	private LoginActivity login() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		StubServerRule.tap(main.findViewById(R.id.landingButton));
		return next(main, LoginActivity.class);
	}

	/** The screen that from starts next, as the system would start it. */
	private <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		StubServerRule.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** On the register screen that from starts: the phone, then the SMS code screen. */
	private RegisteredTwoActivity phoneStep(Activity from, String phone) throws Exception {
		RegisteredOneActivity one = next(from, RegisteredOneActivity.class);
		type(one, R.id.et_reginster_phone, phone);
		StubServerRule.tap(one.findViewById(R.id.NextButton));
		return next(one, RegisteredTwoActivity.class);
	}

	/** The code the SMS brought (the app keeps it to compare with). */
	private String sms(RegisteredTwoActivity two) {
		return two.getIntent().getStringExtra("code");
	}

	private void setPassword(SetPasswordActivity set, String password, String again) {
		type(set, R.id.et_password, password);
		type(set, R.id.et_password_again, again);
		StubServerRule.tap(set.findViewById(R.id.CompletedButton));
	}

	/** J6.2: a QQ identity bound to an account signs that account in. */
	@Test
	public void J6_2_loginWithQQ() throws Exception {
		LoginActivity login = login();
		StubServerRule.tap(login.findViewById(R.id.QQImageView));
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		assertEquals("10001", YYGGApplication.UserList.get(0).getUid());
		assertTrue(login.isFinishing());
	}

	/** J6.3: Weibo sign-in fetches the Weibo profile, then signs in the bound account. */
	@Test
	public void J6_3_loginWithWeibo() throws Exception {
		LoginActivity login = login();
		StubServerRule.tap(login.findViewById(R.id.WBImageView));
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		assertEquals("10001", YYGGApplication.UserList.get(0).getUid());
		assertTrue(login.isFinishing());
	}

	/** J6.5: phone, SMS code, password: the new account then logs in. */
	@Test
	public void J6_5_registerWithPhoneAndSmsCode() throws Exception {
		LoginActivity login = login();
		StubServerRule.tap(login.findViewById(R.id.tv_user_register));
		RegisteredTwoActivity two = phoneStep(login, "13600000005");
		type(two, R.id.codeEditText, sms(two));
		StubServerRule.tap(two.findViewById(R.id.NextButton));
		SetPasswordActivity set = next(two, SetPasswordActivity.class);
		setPassword(set, "pass1234", "pass1234");
		StubServerRule.idleUntil(set::isFinishing);
		assertEquals("注册完成", ShadowToast.getTextOfLatestToast());

		type(login, R.id.UserEditText, "13600000005");
		type(login, R.id.PasswordEditText, "pass1234");
		StubServerRule.tap(login.findViewById(R.id.LoginButton));
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		assertEquals("13600000005", YYGGApplication.UserList.get(0).getMobilePhone());
	}

	/** J6.6: a new QQ identity registers a new phone with a password; the next QQ sign-in finds it. */
	@Test
	public void J6_6_finishQQSignUpByBindingPhone() throws Exception {
		System.setProperty("qq.openid", "qq-user-0066");
		LoginActivity login = login();
		StubServerRule.tap(login.findViewById(R.id.QQImageView));
		RegisteredTwoActivity two = phoneStep(login, "13600000006");
		type(two, R.id.codeEditText, sms(two));
		StubServerRule.tap(two.findViewById(R.id.NextButton));
		setPassword(next(two, SetPasswordActivity.class), "pass6666", "pass6666");
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		String userId = YYGGApplication.UserList.get(0).getUid();
		assertEquals("13600000006", YYGGApplication.UserList.get(0).getUserName());
		assertTrue(login.isFinishing());

		YYGGApplication.IsLogin = false;
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login.getIntent()).setup().get();
		StubServerRule.tap(again.findViewById(R.id.QQImageView));
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		assertEquals(userId, YYGGApplication.UserList.get(0).getUid());
	}

	/** A QQ sign-up with a phone already registered binds that account, with no new password, its balance and points kept apart. */
	@Test
	public void qqSignUpWithRegisteredPhoneBindsThatAccount() throws Exception {
		System.setProperty("qq.openid", "qq-user-0067");
		LoginActivity login = login();
		StubServerRule.tap(login.findViewById(R.id.QQImageView));
		RegisteredTwoActivity two = phoneStep(login, "13300000001");
		type(two, R.id.codeEditText, sms(two));
		StubServerRule.tap(two.findViewById(R.id.NextButton));
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		assertEquals("10401", YYGGApplication.UserList.get(0).getUid());
		assertEquals("88.50", YYGGApplication.UserList.get(0).getBalance());
		assertEquals("30", YYGGApplication.UserList.get(0).getCommissionPoints());
		assertNull(shadowOf(two).getNextStartedActivity());
		assertTrue(login.isFinishing());
	}

	/** Registration: a bad or taken phone, a wrong code, a short or unmatched password. */
	@Test
	public void registrationMistakesGetTheAppsMessages() throws Exception {
		LoginActivity login = login();
		StubServerRule.tap(login.findViewById(R.id.tv_user_register));
		RegisteredOneActivity one = next(login, RegisteredOneActivity.class);
		type(one, R.id.et_reginster_phone, "12345");
		StubServerRule.tap(one.findViewById(R.id.NextButton));
		assertEquals("输入的手机格式不正确", ShadowToast.getTextOfLatestToast());
		type(one, R.id.et_reginster_phone, "13800138000");
		StubServerRule.tap(one.findViewById(R.id.NextButton));
		StubServerRule.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(one).getNextStartedActivity());

		type(one, R.id.et_reginster_phone, "13600000008");
		StubServerRule.tap(one.findViewById(R.id.NextButton));
		RegisteredTwoActivity two = next(one, RegisteredTwoActivity.class);
		type(two, R.id.codeEditText, sms(two) + "1");
		StubServerRule.tap(two.findViewById(R.id.NextButton));
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		type(two, R.id.codeEditText, sms(two));
		StubServerRule.tap(two.findViewById(R.id.NextButton));
		SetPasswordActivity set = next(two, SetPasswordActivity.class);
		setPassword(set, "12345", "12345");
		assertEquals("请输入6位以上的密码", ShadowToast.getTextOfLatestToast());
		setPassword(set, "123456", "1234567");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());
	}
}
