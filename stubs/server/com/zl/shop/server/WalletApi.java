/*
 * Part of the stand-in server (see StubServer): a signed-in user's wallet: the balance's entries
 * ("wallet": type "3" top-ups, "2" spending, "1" points; date, kind, money), the amounts a user
 * may withdraw ("cashLimits"), withdrawing from the balance, top-up orders ("recharges"; no pay
 * service pays here, so they stay unpaid), and the rewards for invited friends ("inviteRewards").
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

class WalletApi {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Store store;

	WalletApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/User/Purse/getCashLimit", this::cashLimits);
		server.on("/User/Purse/transMoney", this::withdraw);
		server.on("/api/purse/getCousume.action", this::entries);
		server.on("/api/purse/charge.action", this::topUp);
		server.on("/User/Purse/getInviteProfile", this::inviteRewards);
	}

	/** The signed-in user the request names, with a valid token; else null. */
	private JsonObject user(Request request) {
		return store.validToken(request.get("atoken")) ? store.signedIn(request.get("userId"), request.get("utoken")) : null;
	}

	private static BigDecimal money(String text) {
		return CreditApi.decimal(text, null);
	}

	/** The amounts the user may withdraw now: those the balance covers, lowest first. */
	private String cashLimits(Request request) {
		synchronized (store) {
			JsonObject user = user(request);
			if (user == null) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			BigDecimal balance = money(GoodsApi.text(user, "balance"));
			JsonArray amounts = new JsonArray();
			for (String amount : Json.GSON.fromJson(store.list("cashLimits"), String[].class)) {
				if (balance != null && money(amount).compareTo(balance) <= 0) {
					amounts.add(amount);
				}
			}
			return Json.ok(amounts);
		}
	}

	/** Withdraws money from the balance (at least the lowest cash limit); it shows in the spending. */
	private String withdraw(Request request) {
		synchronized (store) {
			JsonObject user = user(request);
			if (user == null) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			BigDecimal amount = money(request.get("money"));
			BigDecimal balance = money(GoodsApi.text(user, "balance"));
			if (amount == null || amount.compareTo(money(store.list("cashLimits").get(0).getAsString())) < 0) {
				return Json.fail("提现金额不能低于" + store.list("cashLimits").get(0).getAsString() + "元");
			}
			if (balance == null || amount.compareTo(balance) > 0) {
				return Json.fail("余额不足");
			}
			user.addProperty("balance", balance.subtract(amount).setScale(2).toPlainString());
			JsonObject entry = new JsonObject();
			entry.addProperty("userId", GoodsApi.text(user, "userId"));
			entry.addProperty("type", "2");
			entry.addProperty("date", LocalDateTime.now().format(TIME));
			entry.addProperty("kind", "提现");
			entry.addProperty("money", amount.setScale(2).toPlainString());
			store.list("wallet").add(entry);
			return Json.done("提现申请已提交");
		}
	}

	/** The user's entries of one type, newest first, by page, with the sum of them all. */
	private String entries(Request request) {
		synchronized (store) {
			JsonObject user = user(request);
			if (user == null) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			BigDecimal sum = BigDecimal.ZERO.setScale(2);
			JsonArray all = new JsonArray();
			List<JsonObject> mine = store.where("wallet", "userId", request.get("userId"));
			Collections.reverse(mine);
			for (JsonObject entry : mine) {
				if (GoodsApi.text(entry, "type").equals(request.get("type"))) {
					sum = sum.add(money(GoodsApi.text(entry, "money")));
					all.add(GoodsApi.row(entry, "date", "money", "pay=money", "userPayType=kind", "interfaceType=kind",
							"detailed=kind"));
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("sumMoney", sum.toPlainString());
			data.add("data", Store.page(all, request.get("cpage"), request.get("pagesize")));
			return Json.ok(data);
		}
	}

	/** An order to top the balance up by money, to be paid; replies its numbers. */
	private String topUp(Request request) {
		synchronized (store) {
			JsonObject user = user(request);
			if (user == null) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			BigDecimal amount = money(request.get("money"));
			if (amount == null || amount.signum() <= 0) {
				return Json.fail("请输入正确的充值金额");
			}
			JsonObject order = new JsonObject();
			order.addProperty("orderid", String.valueOf(80001 + store.list("recharges").size()));
			order.addProperty("outTradeNo", "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
					+ GoodsApi.text(order, "orderid"));
			order.addProperty("userId", GoodsApi.text(user, "userId"));
			order.addProperty("money", amount.setScale(2).toPlainString());
			order.addProperty("remark", request.get("remark"));
			order.addProperty("state", "NOTPAY");
			store.list("recharges").add(order);
			return Json.ok(GoodsApi.row(order, "orderid", "outTradeNo"));
		}
	}

	private String inviteRewards(Request request) {
		synchronized (store) {
			if (user(request) == null) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			JsonArray found = new JsonArray();
			for (JsonObject reward : store.where("inviteRewards", "userId", request.get("userId"))) {
				found.add(GoodsApi.row(reward, "time", "money", "content"));
			}
			return Json.ok(found);
		}
	}
}
