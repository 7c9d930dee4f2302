/*
 * Part of the stand-in server (see StubServer): the mine tab: account summary, daily sign-in
 * for points, profile changes (nickname, signature, QQ, avatar, invite code), messages and
 * feedback.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

class MineApi {
	private final Store store;

	MineApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/certification/userLimitedAmount.action", this::summary);
		server.on("/api/user/sign.action", this::sign);
		server.on("/api/user/uset.action", this::set);
		server.on("/api/certification/acquireUserMessage.action", this::messages);
		server.on("/api/common/backInfo.action", this::feedback);
	}

	private String summary(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			JsonObject data = GoodsApi.row(user, "userName", "phone", "faceImg", "limitAmount", "surplusAmount",
					"ipfTime", "ipfAmount", "urAuthStartus", "urAuthReason", "userScore", "userLevel");
			data.addProperty("countPayment", store.countOrders(user, "00"));
			data.addProperty("countDelivered", store.countOrders(user, "03"));
			data.addProperty("countReceived", store.countOrders(user, "04"));
			data.addProperty("countMessage", String.valueOf(store.messagesOf(GoodsApi.text(user, "userId"))));
			data.addProperty("urWanyongjinAmount", user.has("urWanyongjinAmount") ? GoodsApi.text(user, "urWanyongjinAmount") : "0");
			data.addProperty("urWanyongjinStatus", user.has("urWanyongjinStatus") ? GoodsApi.text(user, "urWanyongjinStatus") : "00");
			return Json.ok(data);
		}
	}

	/** Once a day: 5 points, counting the days in a row; every 200 points is a level, up to 5. */
	private String sign(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null || !GoodsApi.text(user, "phone").equals(request.get("phone"))) {
				return Json.fail("用户不存在");
			}
			LocalDate today = LocalDate.now();
			String last = GoodsApi.text(user, "lastSign");
			if (last.equals(today.toString())) {
				return Json.fail("今天已经签到过了");
			}
			int days = last.equals(today.minusDays(1).toString()) ? Store.parse(GoodsApi.text(user, "signDays"), 0) + 1 : 1;
			int score = Store.parse(GoodsApi.text(user, "userScore"), 0) + 5;
			user.addProperty("lastSign", today.toString());
			user.addProperty("signDays", String.valueOf(days));
			user.addProperty("userScore", String.valueOf(score));
			user.addProperty("userLevel", String.valueOf(Math.min(5, 1 + score / 200)));
			JsonObject reply = new JsonObject();
			reply.addProperty("code", "1");
			reply.addProperty("message", "签到成功");
			reply.addProperty("score", "5");
			reply.addProperty("days", String.valueOf(days));
			reply.addProperty("userScore", GoodsApi.text(user, "userScore"));
			reply.addProperty("userLevel", GoodsApi.text(user, "userLevel"));
			return Json.GSON.toJson(reply);
		}
	}

	/** One profile field (rname, signature, qq, sex, youcode, invite), or the avatar (file part face). */
	private String set(Request request) {
		synchronized (store) {
			JsonObject user = store.signedIn(request.get("userId"), request.get("utoken"));
			if (user == null || !store.validToken(request.get("atoken"))) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			JsonObject data = new JsonObject();
			if (request.get("face") != null) {
				user.addProperty("faceImg", "/face/" + GoodsApi.text(user, "userId") + "-" + System.nanoTime() + ".jpg");
			}
			for (String field : new String[] {"rname", "signature", "qq", "sex", "youcode", "invite"}) {
				if (request.get(field) != null) {
					user.addProperty(field.equals("rname") ? "realName" : field, request.get(field));
				}
			}
			data.addProperty("faceImg", GoodsApi.text(user, "faceImg"));
			return Json.ok(data);
		}
	}

	private String messages(Request request) {
		JsonArray mine = new JsonArray();
		for (JsonObject message : store.where("messages", "userId", request.get("userId"))) {
			mine.add(GoodsApi.row(message, "umId", "umTitle", "umContent", "umRead", "umReleaseTime", "umType"));
		}
		return Json.ok(Store.pageOf(mine, request.get("pageNo"), request.get("pageSize")));
	}

	private String feedback(Request request) {
		synchronized (store) {
			if (store.signedIn(request.get("userId"), request.get("utoken")) == null
					|| !store.validToken(request.get("atoken"))) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			String text = request.get("postText");
			if (text == null || text.trim().isEmpty()) {
				return Json.fail("请填写反馈内容");
			}
			JsonObject entry = GoodsApi.row(new JsonObject());
			entry.addProperty("userId", request.get("userId"));
			entry.addProperty("mobilePhone", request.get("mobilePhone"));
			entry.addProperty("postText", text);
			store.list("feedback").add(entry);
			return Json.ok(new JsonPrimitive("感谢您的反馈，我们会尽快处理"));
		}
	}
}
