/*
 * Part of the stand-in server (see StubServer): users: SMS codes, phone check, registration,
 * login (the password arrives DES-encrypted with the token's first 8 characters, then Base64
 * twice), third-party sign-in and binding, password and phone changes, and the Weibo profile.
 */
package com.zl.shop.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class UserApi {
	private final Store store;
	private final Random random = new Random();
	/** The last SMS code sent to each phone. */
	final Map<String, String> vcodes = new HashMap<>();

	UserApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/common/getVcode.action", this::vcode);
		server.on("/User/User/checkUserName", this::checkUserName);
		server.on("/api/user/regist.action", this::regist);
		server.on("/api/user/login.action", this::login);
		server.on("/api/user/changePassword.action", this::resetPassword);
		server.on("/api/user/changeOldPassword.action", this::changePassword);
		server.on("/api/certification/userPayPasswordChange.action", this::changePayPassword);
		server.on("/api/certification/resetUserPayPassword.action", this::resetPayPassword);
		server.on("/api/certification/modifyUserPhone.action", this::modifyPhone);
		server.on("/api/user/thirdLogin.action", this::thirdLogin);
		server.on("/2/users/show.json", this::weiboProfile);
	}

	/** Decodes a password as the app sends it: Base64 of Base64 of DES (key and IV: the token's first 8 characters). */
	static String decrypt(String sent, String atoken) {
		try {
			byte[] key = atoken.substring(0, 8).getBytes(StandardCharsets.UTF_8);
			String inner = new String(Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
					new IvParameterSpec(key));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(inner)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private String vcode(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		String mobile = request.get("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return Json.fail("手机号码格式不正确");
		}
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (vcodes) {
			vcodes.put(mobile, code);
		}
		return Json.ok(new com.google.gson.JsonPrimitive(code));
	}

	/** Whether a phone is still free to register: code 1 if so, else the message the app compares with. */
	private String checkUserName(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		synchronized (store) {
			return store.userByPhone(request.get("userName")) == null ? Json.ok(new JsonObject())
					: Json.fail("该手机号已注册");
		}
	}

	private JsonObject newUser(String phone, String password) {
		JsonObject user = new JsonObject();
		user.addProperty("userId", String.valueOf(10000 + store.list("users").size() + 1));
		user.addProperty("phone", phone);
		user.addProperty("userName", phone);
		user.addProperty("password", password);
		user.addProperty("payPassword", "");
		for (String empty : new String[] {"realName", "mail", "birthday", "location", "signature", "qq", "idCard", "urAuthReason"}) {
			user.addProperty(empty, "");
		}
		user.addProperty("sex", "2");
		user.addProperty("faceImg", "/face/" + phone + ".png");
		for (String zero : new String[] {"experience", "balance", "limitAmount", "surplusAmount", "ipfAmount",
				"commissionPoints", "userScore"}) {
			user.addProperty(zero, "0");
		}
		user.addProperty("ipfTime", "");
		user.addProperty("urAuthStartus", "00");
		user.addProperty("userLevel", "1");
		store.list("users").add(user);
		return user;
	}

	private String regist(Request request) {
		String atoken = request.get("atoken");
		if (!store.validToken(atoken)) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		String password = decrypt(request.get("password"), atoken);
		synchronized (store) {
			if (store.userByPhone(request.get("mobile")) != null) {
				return Json.fail("该手机号已注册");
			}
			if (password == null || password.length() < 6) {
				return Json.fail("密码格式不正确");
			}
			JsonObject user = newUser(request.get("mobile"), password);
			user.addProperty("invite", request.get("invite") == null ? "" : request.get("invite"));
			JsonObject data = new JsonObject();
			data.addProperty("userId", GoodsApi.text(user, "userId"));
			return Json.ok(data);
		}
	}

	/** The reply of a login: the user's profile, with a new utoken. */
	private JsonObject profile(JsonObject user) {
		JsonObject data = new JsonObject();
		for (String name : new String[] {"sex", "userId", "userName", "realName", "phone", "qq", "mail", "birthday",
				"faceImg", "location", "experience", "signature", "balance", "limitAmount", "surplusAmount",
				"ipfTime", "ipfAmount", "urAuthStartus", "urAuthReason", "commissionPoints", "userScore", "userLevel"}) {
			data.addProperty(name, GoodsApi.text(user, name));
		}
		data.addProperty("userPwd", "");
		data.addProperty("utoken", store.newSession(GoodsApi.text(user, "userId")));
		// order statuses as the app's order lists read them: 00 to pay, 03 to receive, 04 to review
		data.addProperty("countPayment", store.countOrders(user, "00"));
		data.addProperty("countDelivered", store.countOrders(user, "03"));
		data.addProperty("countReceived", store.countOrders(user, "04"));
		data.addProperty("countMessage", String.valueOf(store.messagesOf(GoodsApi.text(user, "userId"))));
		return data;
	}

	private String login(Request request) {
		String atoken = request.get("atoken");
		if (!store.validToken(atoken)) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		synchronized (store) {
			JsonObject user = store.userByPhone(request.get("userName"));
			String password = decrypt(request.get("password"), atoken);
			if (user == null || password == null || !password.equals(GoodsApi.text(user, "password"))) {
				return Json.fail("用户名或密码错误");
			}
			return Json.ok(profile(user));
		}
	}

	/** A forgotten password, set anew after the SMS step. */
	private String resetPassword(Request request) {
		String atoken = request.get("atoken");
		if (!store.validToken(atoken)) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		String password = decrypt(request.get("password"), atoken);
		synchronized (store) {
			JsonObject user = store.userByPhone(request.get("userName"));
			if (user == null) {
				return Json.fail("该用户尚未注册");
			}
			if (password == null || password.length() < 6) {
				return Json.fail("密码格式不正确");
			}
			user.addProperty("password", password);
			return Json.ok(new JsonObject());
		}
	}

	private String changePassword(Request request) {
		synchronized (store) {
			JsonObject user = store.userByPhone(request.get("userName"));
			if (user == null || !GoodsApi.text(user, "password").equals(request.get("password"))) {
				return Json.fail("原密码错误");
			}
			user.addProperty("password", request.get("newPassword"));
			return Json.ok(new JsonObject());
		}
	}

	private String changePayPassword(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null || !GoodsApi.text(user, "payPassword").equals(request.get("urPayPassword"))) {
				return Json.fail("原支付密码错误");
			}
			user.addProperty("payPassword", request.get("payPassword"));
			return Json.ok(new JsonObject());
		}
	}

	private String resetPayPassword(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null || GoodsApi.text(user, "idCard").isEmpty()
					|| !GoodsApi.text(user, "idCard").equalsIgnoreCase(request.get("idCard"))) {
				return Json.fail("身份证号与实名认证信息不符");
			}
			user.addProperty("payPassword", request.get("payPassword"));
			return Json.ok(new JsonObject());
		}
	}

	private String modifyPhone(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			if (store.userByPhone(request.get("phone")) != null) {
				return Json.fail("该手机号已注册");
			}
			user.addProperty("phone", request.get("phone"));
			user.addProperty("userName", request.get("phone"));
			return Json.ok(new JsonObject());
		}
	}

	/** The user bound to a third-party id (type 1 QQ, 2 WeChat, 3 Weibo). */
	private JsonObject boundUser(String type, String bind) {
		for (JsonElement element : store.list("users")) {
			JsonObject user = element.getAsJsonObject();
			if (bind != null && !bind.isEmpty() && bind.equals(GoodsApi.text(user, "bind" + type))) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Third-party sign-in. With only a bind id: the bound user's login, else "not bound". With a
	 * phone (userName): binds the id to that phone's user, making one (with the password sent,
	 * if any) when there is none.
	 */
	private String thirdLogin(Request request) {
		String atoken = request.get("atoken");
		if (!store.validToken(atoken)) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		String type = request.get("type");
		String bind = request.get("bind");
		synchronized (store) {
			String phone = request.get("userName");
			if ("2".equals(type)) {
				JsonObject user = boundUser(type, bind);
				JsonObject data = new JsonObject();
				data.addProperty("w_bind", user == null ? "0" : "1");
				data.addProperty("client_code", user == null ? "" : GoodsApi.text(user, "userId"));
				return Json.ok(data);
			}
			if (phone == null) {
				JsonObject user = boundUser(type, bind);
				return user == null ? Json.fail("该账号尚未绑定手机") : Json.ok(profile(user));
			}
			JsonObject user = store.userByPhone(phone);
			if (user == null) {
				String password = request.get("password") == null ? null : decrypt(request.get("password"), atoken);
				user = newUser(phone, password == null ? UUID.randomUUID().toString() : password);
				user.addProperty("realName", request.get("rname") == null ? "" : request.get("rname"));
			}
			user.addProperty("bind" + type, bind);
			return Json.ok(profile(user));
		}
	}

	/** The Weibo profile of the account the Weibo stand-in signed in. */
	private String weiboProfile(Request request) {
		// Only the uid parameter is matched here, and any access token is ignored, unlike Weibo's
		// users/show, which needs an OAuth access token and also accepts a screen_name in place of
		// the uid.
		for (JsonElement element : store.list("weiboUsers")) {
			JsonObject account = element.getAsJsonObject();
			if (GoodsApi.text(account, "uid").equals(request.get("uid"))) {
				return Json.GSON.toJson(account);
			}
		}
		JsonObject error = new JsonObject();
		error.addProperty("error", "User does not exists!");
		return Json.GSON.toJson(error);
	}
}
