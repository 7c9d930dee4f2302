/*
 * Part of the stand-in server (see StubServer): the app's update file, the pop-up page on launch,
 * paying merchants with the credit limit (by a merchant's code or a merchant's order), prize-draw
 * wins, invite money and the geocoding of a position (from a small table of places).
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

class MiscApi {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Store store;

	MiscApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/appversion/zl_yyg.apk", this::apk);
		server.on("/api/zlygCommon/getFirstPageJump.action", this::popup);
		server.on("/api/merchant/getScanMerchantInfo.action", this::merchant);
		server.on("/api/merchant/scanPayByLimitAmount.action", this::payMerchant);
		server.on("/api/yiGouPay/getPayDetailByPrepayId.action", this::payDetail);
		server.on("/api/yiGouPay/goPay.action", this::payOrder);
		server.on("/api/yiGouPay/goPay2Scan.action", this::payOrder);
		server.on("/api/prize/ getUserWinningRecord.action", this::wins);
		server.on("/User/Purse/getRp", this::inviteMoney);
		server.on("/maps/api/geocode/json", this::geocode);
	}

	/** The newest Android version's package: a file that names its version. */
	private Object apk(Request request) {
		JsonObject version = store.find("versions", "type", "00");
		return ("zl_yyg " + GoodsApi.text(version, "version")).getBytes(StandardCharsets.UTF_8);
	}

	/** The page shown on launch; its address goes as Base64 in message, as the protocol has it. */
	private String popup(Request request) {
		JsonArray popups = store.list("popups");
		if (popups.size() == 0) {
			return Json.fail("暂无活动");
		}
		JsonObject page = popups.get(0).getAsJsonObject();
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "1");
		reply.addProperty("message", Base64.getEncoder().encodeToString(
				GoodsApi.text(page, "url").getBytes(StandardCharsets.UTF_8)));
		reply.addProperty("isCover", GoodsApi.text(page, "isCover"));
		reply.addProperty("isLogin", GoodsApi.text(page, "isLogin"));
		return reply.toString();
	}

	/** The merchant of a scanned code: its name is the message. */
	private String merchant(Request request) {
		JsonObject merchant = store.find("payMerchants", "miForeignKey", request.get("miForeignKey"));
		return merchant == null ? Json.fail("商家不存在") : message("1", GoodsApi.text(merchant, "name"));
	}

	/** Pays a scanned merchant an amount from the user's credit limit, with the pay password. */
	private String payMerchant(Request request) {
		synchronized (store) {
			JsonObject merchant = store.find("payMerchants", "miForeignKey", request.get("miForeignKey"));
			JsonObject user = store.userById(request.get("userId"));
			if (merchant == null) {
				return Json.fail("商家不存在");
			}
			if (user == null) {
				return Json.fail("用户不存在");
			}
			if (!GoodsApi.text(user, "payPassword").equals(request.get("password"))) {
				return Json.fail("支付密码错误");
			}
			BigDecimal amount = amount(request.get("amount"));
			if (amount.signum() <= 0) {
				return Json.fail("付款金额有误");
			}
			if (!spend(user, amount)) {
				return Json.fail("可用额度不足");
			}
			JsonObject payment = new JsonObject();
			payment.addProperty("miForeignKey", request.get("miForeignKey"));
			payment.addProperty("userId", request.get("userId"));
			payment.addProperty("amount", amount.toPlainString());
			payment.addProperty("time", LocalDateTime.now().format(TIME));
			store.list("scanPayments").add(payment);
			return message("1", "已向" + GoodsApi.text(merchant, "name") + "付款" + amount.toPlainString() + "元");
		}
	}

	/** The merchant order that a pay code's address names by its prepayId; [] when there is none. */
	private String payDetail(Request request) {
		JsonObject order = store.find("merchantOrders", "prepayId", request.get("prepayId"));
		if (order == null) {
			return Json.ok(new JsonArray());
		}
		JsonObject data = GoodsApi.row(order, "miKey", "moAmount", "moTransactionNo", "mpLabel", "nonceStr");
		boolean paid = GoodsApi.text(order, "state").equals("01");
		data.addProperty("resultCode", paid ? "0002" : "0000");
		data.addProperty("resultDescription", paid ? "该订单已支付" : "待支付");
		data.addProperty("sign", sign(order));
		return Json.ok(data);
	}

	/**
	 * Pays a merchant order (miKey and moTransactionNo) from the user's credit limit. The outcome
	 * is resultCode: 0000 paid, 0006 wrong pay password (the user may try again), 0002 paid
	 * before, 0004 not enough credit.
	 */
	private String payOrder(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			JsonObject order = null;
			for (JsonObject o : store.where("merchantOrders", "miKey", request.get("miKey"))) {
				if (GoodsApi.text(o, "moTransactionNo").equals(request.get("moTransactionNo"))) {
					order = o;
				}
			}
			if (user == null) {
				return Json.fail("用户不存在");
			}
			if (order == null) {
				return Json.fail("订单不存在");
			}
			JsonObject data = GoodsApi.row(order, "miKey", "moAmount", "moTransactionNo", "mpLabel", "nonceStr");
			if (!GoodsApi.text(user, "payPassword").equals(request.get("password"))) {
				return result(data, order, "0006", "支付密码错误");
			}
			if (GoodsApi.text(order, "state").equals("01")) {
				return result(data, order, "0002", "该订单已支付");
			}
			if (!spend(user, amount(GoodsApi.text(order, "moAmount")))) {
				return result(data, order, "0004", "可用额度不足");
			}
			order.addProperty("state", "01");
			order.addProperty("userId", request.get("userId"));
			order.addProperty("payTime", LocalDateTime.now().format(TIME));
			order.addProperty("moOrderNo", "ZL" + GoodsApi.text(order, "moTransactionNo"));
			data.addProperty("payTime", GoodsApi.text(order, "payTime"));
			data.addProperty("moOrderNo", GoodsApi.text(order, "moOrderNo"));
			return result(data, order, "0000", "支付成功");
		}
	}

	/** The user's prize-draw wins, newest first as stored, one page. */
	private String wins(Request request) {
		JsonArray wins = store.whereArray("winners", "userId", request.get("userId"));
		return Json.ok(Store.page(wins, request.get("cpage"), request.get("pagesize")));
	}

	/** Invite money: sump the friends who gave this user's code, summ the yuan of the user's invite rewards. */
	private String inviteMoney(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		if (store.signedIn(request.get("userId"), request.get("utoken")) == null) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		int friends = store.where("users", "invite", request.get("userId")).size();
		BigDecimal money = BigDecimal.ZERO;
		for (JsonObject reward : store.where("inviteRewards", "userId", request.get("userId"))) {
			money = money.add(amount(GoodsApi.text(reward, "money")));
		}
		JsonObject data = new JsonObject();
		data.addProperty("sump", String.valueOf(friends));
		data.addProperty("summ", money.intValue());
		return Json.ok(data);
	}

	/** The address of the nearest place in the table within about 1 km, as the geocoder replies. */
	private String geocode(Request request) {
		JsonArray results = new JsonArray();
		String[] latlng = String.valueOf(request.get("latlng")).split(",");
		if (latlng.length == 2) {
			double lat = number(latlng[0]);
			double lng = number(latlng[1]);
			JsonObject nearest = null;
			double best = 0.01;
			for (JsonElement element : store.list("places")) {
				JsonObject place = element.getAsJsonObject();
				double d = Math.hypot(number(GoodsApi.text(place, "lat")) - lat, number(GoodsApi.text(place, "lng")) - lng);
				if (d < best) {
					best = d;
					nearest = place;
				}
			}
			if (nearest != null) {
				JsonObject result = new JsonObject();
				result.addProperty("formatted_address", GoodsApi.text(nearest, "address"));
				results.add(result);
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("results", results);
		reply.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
		return reply.toString();
	}

	/** Takes amount from the user's credit left; false when it is not enough. */
	private static boolean spend(JsonObject user, BigDecimal amount) {
		BigDecimal left = amount(GoodsApi.text(user, "surplusAmount"));
		if (left.compareTo(amount) < 0) {
			return false;
		}
		user.addProperty("surplusAmount", left.subtract(amount).setScale(2).toPlainString());
		return true;
	}

	private static String result(JsonObject data, JsonObject order, String code, String description) {
		data.addProperty("resultCode", code);
		data.addProperty("resultDescription", description);
		data.addProperty("sign", sign(order));
		return Json.ok(data);
	}

	/** The MD5 of the order's fields, as the merchant checks it. */
	private static String sign(JsonObject order) {
		return PayApi.md5(GoodsApi.text(order, "miKey") + GoodsApi.text(order, "moTransactionNo")
				+ GoodsApi.text(order, "moAmount") + GoodsApi.text(order, "nonceStr"));
	}

	private static String message(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("message", message);
		return reply.toString();
	}

	private static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}
}
