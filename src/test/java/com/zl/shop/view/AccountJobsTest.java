/*
 * Robolectric tests of the signed-in account flows: passwords, the bound phone and logout. Each
 * flow test signs in through login(), which drives the mine tab and LoginActivity as a user would.
 * It then follows the chain of screens with next(), which waits until the current activity has
 * started another, checks its class and builds it from that Intent. Checks read toasts through
 * ShadowToast and the static sign-in state in YYGGApplication. A test reuses main to open a fresh
 * safety centre when it needs a second pass through a flow.
 */
package com.zl.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.StubServerRule;
import com.zl.shop.YYGGApplication;
import com.zl.shop.savedata.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Area A6, the signed-in user's account: passwords, phone, logout. Each job that changes the
 * server has its own seeded user (data.json), so the jobs run in any order.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		// Only readies the stub server; each test builds its own screens.
		StubServerRule.ready();
	}

	/**
	 * The view is cast to EditText, so an id of another view type throws ClassCastException.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the text of the latest toast, or null if none has been shown.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen that from opens next (once the server has answered), started as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// A one-element array lets the lambda store the Intent, since a lambda cannot assign a
		// local variable.
		Intent[] intent = new Intent[1];
		// The assignment inside the condition takes the Intent off the queue, and the wait ends as
		// soon as it is non-null, so the Intent is kept in intent[0] rather than lost.
		StubServerRule.idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/** Signs in from the mine tab as J6.1 does; returns the main screen. */
	private static MainActivity login(String phone, String password) throws Exception {
		// The flag is static and shared across tests, so it is reset first; otherwise the wait at
		// the end could pass before this sign-in happens.
		YYGGApplication.IsLogin = false;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServerRule.tap(main.findViewById(R.id.MineRelativeLayout));
		StubServerRule.tap(main.findViewById(R.id.landingButton));
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.UserEditText, phone);
		type(login, R.id.PasswordEditText, password);
		StubServerRule.tap(login.findViewById(R.id.LoginButton));
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		return main;
	}

	/** Mine tab, grid item 3: the safety centre. */
	private static MyshoppingSafetyCenterActivity safetyCentre(MainActivity main) throws Exception {
		// Index 3 of the function grid opens the safety centre, which next() then checks.
		StubServerRule.tapRow((GridView) main.findViewById(R.id.MineFunctionMyGridView), 3);
		return next(main, MyshoppingSafetyCenterActivity.class);
	}

	private static MyshoppingUpdatePayPwdActivity payPassword(MainActivity main) throws Exception {
		MyshoppingSafetyCenterActivity safety = safetyCentre(main);
		StubServerRule.tap(safety.findViewById(R.id.rl_update_pay_pwd));
		return next(safety, MyshoppingUpdatePayPwdActivity.class);
	}

	/**
	 * The new password is typed twice so the screen's equality check passes; the caller checks the
	 * outcome.
	 */
	private static void changePay(MyshoppingUpdatePayPwdActivity screen, String old, String now) {
		type(screen, R.id.et_oldpay_pwd, old);
		type(screen, R.id.et_newpay_pwd, now);
		type(screen, R.id.et_renewpay_pwd, now);
		StubServerRule.tap(screen.findViewById(R.id.NextButton));
	}

	@Test
	public void J6_7_resetForgottenLoginPasswordBySms() throws Exception {
		// Each flow that changes the server uses its own seeded phone, so the tests do not depend
		// on running order.
		MyshoppingSafetyCenterActivity safety = safetyCentre(login("13700000001", "abc123"));
		StubServerRule.tap(safety.findViewById(R.id.rl_update_login_pwd));
		MyshoppingUpdateLoginPwdActivity change = next(safety, MyshoppingUpdateLoginPwdActivity.class);
		StubServerRule.tap(change.findViewById(R.id.tv_update_pwd));
		FindPasswordActivity find = next(change, FindPasswordActivity.class);
		type(find, R.id.PhoneEditText, "13700000001");
		StubServerRule.tap(find.findViewById(R.id.NextButton));
		RegisteredTwoActivity verify = next(find, RegisteredTwoActivity.class);
		// the code the SMS brought
		type(verify, R.id.codeEditText, verify.getIntent().getStringExtra("code"));
		StubServerRule.tap(verify.findViewById(R.id.NextButton));
		SetPasswordActivity set = next(verify, SetPasswordActivity.class);
		type(set, R.id.et_password, "reset77");
		type(set, R.id.et_password_again, "reset77");
		StubServerRule.tap(set.findViewById(R.id.CompletedButton));
		// The screen finishes once the reset succeeds; the toast is checked only after that.
		StubServerRule.idleUntil(set::isFinishing);
		assertEquals("设置成功", toast());
		// The wait inside login only passes if the server accepts the new password.
		login("13700000001", "reset77");
	}

	@Test
	public void J6_8_changeLoginPassword() throws Exception {
		MyshoppingSafetyCenterActivity safety = safetyCentre(login("13700000002", "abc123"));
		StubServerRule.tap(safety.findViewById(R.id.rl_update_login_pwd));
		MyshoppingUpdateLoginPwdActivity change = next(safety, MyshoppingUpdateLoginPwdActivity.class);
		type(change, R.id.et_login_pwd, "abc123");
		type(change, R.id.et_newlogin_pwd, "change88");
		type(change, R.id.et_renewlogin_pwd, "change88");
		StubServerRule.tap(change.findViewById(R.id.NextButton));
		MyshoppingUpdatePayPwdSuccessActivity done = next(change, MyshoppingUpdatePayPwdSuccessActivity.class);
		assertEquals("登录密码修改成功", ((TextView) done.findViewById(R.id.tv_success_hint)).getText().toString());
		login("13700000002", "change88");
	}

	/** J6.9: the new pay password replaces the old one, which the next change refuses. */
	@Test
	public void J6_9_changePayPassword() throws Exception {
		MainActivity main = login("13700000003", "abc123");
		MyshoppingUpdatePayPwdActivity change = payPassword(main);
		// 123456 is this user's seeded pay password.
		changePay(change, "123456", "654321");
		MyshoppingUpdatePayPwdSuccessActivity done = next(change, MyshoppingUpdatePayPwdSuccessActivity.class);
		assertEquals("交易密码修改成功", ((TextView) done.findViewById(R.id.tv_success_hint)).getText().toString());
		// The original password now fails, which shows the first change was stored.
		changePay(change = payPassword(main), "123456", "111111");
		StubServerRule.idleUntil(() -> "原支付密码错误".equals(toast()));
	}

	/** J6.10: the ID-card number sets a new pay password, the one the next change asks for. */
	@Test
	public void J6_10_resetForgottenPayPasswordWithIdCard() throws Exception {
		MainActivity main = login("13700000004", "abc123");
		MyshoppingUpdatePayPwdActivity change = payPassword(main);
		StubServerRule.tap(change.findViewById(R.id.tv_update_pwd));
		MyshoppingForgetPayPwdActivity forget = next(change, MyshoppingForgetPayPwdActivity.class);
		// The number is both well formed and the one recorded for this user's real name.
		type(forget, R.id.IDcardEditText, "110101198501010017");
		StubServerRule.tap(forget.findViewById(R.id.NextButton));
		MyshoppingForgetPayPwdNextActivity reset = next(forget, MyshoppingForgetPayPwdNextActivity.class);
		type(reset, R.id.et_newpay_pwd, "778899");
		type(reset, R.id.et_renewpay_pwd, "778899");
		StubServerRule.tap(reset.findViewById(R.id.NextButton));
		next(reset, MyshoppingUpdatePayPwdSuccessActivity.class);
		// Changing from 778899 succeeds only if the reset stored that password.
		changePay(change = payPassword(main), "778899", "123456");
		next(change, MyshoppingUpdatePayPwdSuccessActivity.class);
	}

	/** J6.11: SMS to the old phone, then to the new one; the next login is by the new phone. */
	@Test
	public void J6_11_changeBoundPhone() throws Exception {
		MyshoppingSafetyCenterActivity safety = safetyCentre(login("13700000005", "abc123"));
		StubServerRule.tap(safety.findViewById(R.id.rl_band_phone));
		MyshoppingUpdatePhoneActivity phone = next(safety, MyshoppingUpdatePhoneActivity.class);
		// The current phone is shown masked.
		assertTrue(((TextView) phone.findViewById(R.id.textView1)).getText().toString().contains("137****0005"));
		StubServerRule.tap(phone.findViewById(R.id.rl_can_acc));
		MyshoppingUpdatePhoneBySelfActivity self = next(phone, MyshoppingUpdatePhoneBySelfActivity.class);
		type(self, R.id.CodeEditText, self.getIntent().getStringExtra("code"));
		StubServerRule.tap(self.findViewById(R.id.NextButton));
		BindingPhoneActivity bind = next(self, BindingPhoneActivity.class);
		type(bind, R.id.PhoneEditText, "13700000006");
		StubServerRule.tap(bind.findViewById(R.id.getCode));
		// BindingPhoneActivity keeps the SMS code in its private field code, which stays null
		// until the server answers, so it is read by reflection.
		StubServerRule.idleUntil(() -> ReflectionHelpers.getField(bind, "code") != null);
		type(bind, R.id.CodeEditText, ReflectionHelpers.<String>getField(bind, "code"));
		StubServerRule.tap(bind.findViewById(R.id.save));
		// After saving, the user is signed out and sent back to login.
		LoginActivity again = next(bind, LoginActivity.class);
		assertEquals("修改成功，请重新登录！", toast());
		assertFalse(YYGGApplication.IsLogin);
		type(again, R.id.UserEditText, "13700000006");
		type(again, R.id.PasswordEditText, "abc123");
		StubServerRule.tap(again.findViewById(R.id.LoginButton));
		StubServerRule.idleUntil(() -> YYGGApplication.IsLogin);
		// The same uid after signing in with the new phone shows the account's phone was changed,
		// not a new account created.
		assertEquals("10105", YYGGApplication.UserList.get(0).getUid());
	}

	/** J6.11: a new phone with a 176 prefix is a valid number: its SMS code is sent and counted down. */
	@Test
	public void J6_11_newPhoneWith176PrefixGetsCode() throws Exception {
		login("13800138000", "abc123");
		BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
		type(bind, R.id.PhoneEditText, "17600000001");
		StubServerRule.tap(bind.findViewById(R.id.getCode));
		// The button is disabled during the countdown, so its disabled state shows the 176 number
		// passed the format check.
		StubServerRule.idleUntil(() -> !bind.findViewById(R.id.getCode).isEnabled());
	}

	@Test
	public void J6_12_logOut() throws Exception {
		MainActivity main = login("13800138000", "abc123");
		StubServerRule.tap(main.findViewById(R.id.iv_setting));
		MyShoppingSetActivity settings = next(main, MyShoppingSetActivity.class);
		StubServerRule.tap(settings.findViewById(R.id.ExitButton));
		assertEquals("退出成功", toast());
		assertFalse(YYGGApplication.IsLogin);
		// Logout also clears the stored flag that Configuration reads, not only the static one.
		assertFalse(new Configuration().readaIsLogin(main));
		assertTrue(settings.isFinishing());
	}

	/** J6.7's steps: the phone's form, the SMS code, the new password's rules, an unknown phone. */
	@Test
	public void smsResetChecksPhoneCodeAndPassword() throws Exception {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		// A seven-digit number is refused by the format check before any request.
		type(find, R.id.PhoneEditText, "1370000");
		StubServerRule.tap(find.findViewById(R.id.NextButton));
		assertEquals("输入的手机格式不正确", toast());
		// An unregistered phone still gets a code; it is refused only at the last step.
		type(find, R.id.PhoneEditText, "13799999999");
		StubServerRule.tap(find.findViewById(R.id.NextButton));
		RegisteredTwoActivity verify = next(find, RegisteredTwoActivity.class);
		// The leading x makes the typed code differ from the one sent.
		type(verify, R.id.codeEditText, "x" + verify.getIntent().getStringExtra("code"));
		StubServerRule.tap(verify.findViewById(R.id.NextButton));
		assertEquals("请输入正确的验证码", toast());
		type(verify, R.id.codeEditText, verify.getIntent().getStringExtra("code"));
		StubServerRule.tap(verify.findViewById(R.id.NextButton));
		SetPasswordActivity set = next(verify, SetPasswordActivity.class);
		// Three characters is below the six-character minimum, and the check runs before the
		// repeat field is compared.
		type(set, R.id.et_password, "abc");
		StubServerRule.tap(set.findViewById(R.id.CompletedButton));
		assertEquals("请输入6位以上的密码", toast());
		type(set, R.id.et_password, "abcdef");
		type(set, R.id.et_password_again, "abcdeg");
		StubServerRule.tap(set.findViewById(R.id.CompletedButton));
		assertEquals("两次输入的密码不一致", toast());
		type(set, R.id.et_password_again, "abcdef");
		StubServerRule.tap(set.findViewById(R.id.CompletedButton));
		// The unknown phone is refused by the server only when the new password is submitted.
		StubServerRule.idleUntil(() -> "该用户尚未注册".equals(toast()));
	}

	/** J6.8: empty and unequal fields stay on the screen; a wrong old password is refused. */
	@Test
	public void loginPasswordChangeChecksFieldsAndOldPassword() throws Exception {
		login("13800138000", "abc123");
		MyshoppingUpdateLoginPwdActivity change = Robolectric.buildActivity(MyshoppingUpdateLoginPwdActivity.class)
				.setup().get();
		// With every field empty, the first check reports the missing old password.
		StubServerRule.tap(change.findViewById(R.id.NextButton));
		assertEquals("请输入原登录密码", toast());
		type(change, R.id.et_login_pwd, "wrong1");
		type(change, R.id.et_newlogin_pwd, "new111");
		type(change, R.id.et_renewlogin_pwd, "new112");
		// Unequal new passwords are caught on the screen, so the wrong old one is not sent until
		// this is fixed.
		StubServerRule.tap(change.findViewById(R.id.NextButton));
		assertEquals("两次输入的密码不一致", toast());
		type(change, R.id.et_renewlogin_pwd, "new111");
		StubServerRule.tap(change.findViewById(R.id.NextButton));
		StubServerRule.idleUntil(() -> "原密码错误".equals(toast()));
	}

	/** J6.10: the ID-card number must be given, well formed, and the user's own. */
	@Test
	public void payPasswordResetChecksIdCard() throws Exception {
		login("13800138000", "abc123");
		MyshoppingForgetPayPwdActivity forget = Robolectric.buildActivity(MyshoppingForgetPayPwdActivity.class)
				.setup().get();
		StubServerRule.tap(forget.findViewById(R.id.NextButton));
		assertEquals("请输入身份证号码", toast());
		// An 18-digit number that the screen's format check rejects, unlike the one tried next.
		type(forget, R.id.IDcardEditText, "110101199003076631");
		StubServerRule.tap(forget.findViewById(R.id.NextButton));
		assertEquals("身份证号码格式不正确", toast());
		// Well formed but not matching this user's record, so the server refuses only at the final
		// step.
		type(forget, R.id.IDcardEditText, "110101198501010017");
		StubServerRule.tap(forget.findViewById(R.id.NextButton));
		MyshoppingForgetPayPwdNextActivity reset = next(forget, MyshoppingForgetPayPwdNextActivity.class);
		type(reset, R.id.et_newpay_pwd, "778899");
		type(reset, R.id.et_renewpay_pwd, "778899");
		StubServerRule.tap(reset.findViewById(R.id.NextButton));
		StubServerRule.idleUntil(() -> "身份证号与实名认证信息不符".equals(toast()));
	}

	/** J6.11: a wrong SMS code or a malformed new phone stops the change. */
	@Test
	public void phoneChangeChecksCodesAndPhone() throws Exception {
		login("13800138000", "abc123");
		// Built with code 123456 in its extra, so typing 654321 does not match.
		MyshoppingUpdatePhoneBySelfActivity self = Robolectric.buildActivity(MyshoppingUpdatePhoneBySelfActivity.class,
				new Intent().putExtra("code", "123456")).setup().get();
		type(self, R.id.CodeEditText, "654321");
		StubServerRule.tap(self.findViewById(R.id.NextButton));
		assertEquals("请输入正确的验证码", toast());
		BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
		// A number starting with 2 fails the phone format check.
		type(bind, R.id.PhoneEditText, "2370000000");
		StubServerRule.tap(bind.findViewById(R.id.getCode));
		assertEquals("输入的手机格式不正确", toast());
		type(bind, R.id.PhoneEditText, "13700000099");
		// No code was ever requested for this number, so the typed code matches nothing the screen
		// holds.
		type(bind, R.id.CodeEditText, "123456");
		StubServerRule.tap(bind.findViewById(R.id.save));
		assertEquals("请输入正确的验证码", toast());
	}
}
