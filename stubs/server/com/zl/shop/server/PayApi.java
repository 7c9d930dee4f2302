/*
 * Part of the stand-in server (see StubServer): online payment requests. goPay asks to pay mall
 * orders (one order by its goNo, or all the orders of one order number), unifiedorder an amount
 * that a web page asks for; each makes a payment (list "payments": outTradeNo, userId, orders,
 * amount, payWay, state) and replies what the pay SDK takes: an Alipay order string or the
 * WeChat prepay JSON. orderQuery.do (the WeChat pay service's order query) replies the state of
 * a payment. No payment service pays here, so a payment stays NOTPAY and its orders to pay.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class PayApi {
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private final Store store;

	PayApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/supplierOrder/goPay.action", this::goPay);
		server.on("/api/userCar/unifiedorder.action", this::unifiedOrder);
		server.on("/yyg/client/orderQuery.do", this::orderQuery);
	}

	/**
	 * Pays the user's orders to pay: isIntegratedNo "01" means orderNo is the number that placing
	 * the orders returned (all its orders), "00" that it is one order's goNo.
	 */
	private String goPay(Request request) {
		synchronized (store) {
			String userId = request.get("userId");
			if (store.userById(userId) == null) {
				return Json.fail("用户不存在");
			}
			String field = "01".equals(request.get("isIntegratedNo")) ? "orderNo" : "goNo";
			JsonArray orders = new JsonArray();
			BigDecimal amount = BigDecimal.ZERO;
			for (JsonElement element : store.list("orders")) {
				JsonObject order = element.getAsJsonObject();
				if (GoodsApi.text(order, field).equals(request.get("orderNo"))
						&& GoodsApi.text(order, "userId").equals(userId)) {
					if (!GoodsApi.text(order, "status").equals("00")) {
						return Json.fail("该订单不是待付款订单");
					}
					orders.add(GoodsApi.text(order, "goNo"));
					amount = amount.add(new BigDecimal(GoodsApi.text(order, "goRealAmount")));
				}
			}
			if (orders.size() == 0) {
				return Json.fail("订单不存在");
			}
			return pay(userId, orders, amount, request.get("firstPayWay"), "商城订单" + request.get("orderNo"));
		}
	}

	/** Pays an amount a web page asks the user for. */
	private String unifiedOrder(Request request) {
		synchronized (store) {
			if (store.userById(request.get("userId")) == null) {
				return Json.fail("用户不存在");
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(request.get("amount").trim());
			} catch (RuntimeException e) {
				amount = BigDecimal.ZERO;
			}
			if (amount.signum() <= 0) {
				return Json.fail("支付金额有误");
			}
			return pay(request.get("userId"), new JsonArray(), amount, request.get("payWay"), "网页支付");
		}
	}

	/** A new payment, not paid; replies the pay string of its pay way. */
	String pay(String userId, JsonArray orders, BigDecimal amount, String payWay, String subject) {
		if (!"weixin".equals(payWay) && !"alipay".equals(payWay)) {
			return Json.fail("请选择支付方式");
		}
		String outTradeNo = "P" + LocalDateTime.now().format(STAMP) + (1000 + store.list("payments").size());
		JsonObject payment = new JsonObject();
		payment.addProperty("outTradeNo", outTradeNo);
		payment.addProperty("userId", userId);
		payment.add("orders", orders);
		payment.addProperty("amount", amount.toPlainString());
		payment.addProperty("payWay", payWay);
		payment.addProperty("state", "NOTPAY");
		store.list("payments").add(payment);
		if (payWay.equals("alipay")) {
			return Json.ok(new JsonPrimitive("out_trade_no=" + outTradeNo + "&subject=" + subject
					+ "&total_amount=" + amount.toPlainString()));
		}
		// the prepay fields the app hands to WeChat, signed by the MD5 of them in name order
		Map<String, String> fields = new TreeMap<>();
		fields.put("appid", "wxstandin");
		fields.put("partnerid", "1000000001");
		fields.put("prepayid", "wx" + outTradeNo);
		fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		fields.put("package", "Sign=WXPay");
		StringBuilder signed = new StringBuilder();
		JsonObject data = new JsonObject();
		data.addProperty("outTradeNo", outTradeNo);
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			data.addProperty(entry.getKey(), entry.getValue());
		}
		data.addProperty("sign", md5(signed.toString()));
		return Json.ok(new JsonPrimitive(Json.GSON.toJson(data)));
	}

	/** The WeChat pay service's answer: code "0" and the trade's state as JSON in message. */
	private String orderQuery(Request request) {
		JsonObject payment;
		synchronized (store) {
			payment = store.find("payments", "outTradeNo", request.get("outTradeNo"));
		}
		JsonObject reply = new JsonObject();
		if (payment == null) {
			reply.addProperty("code", "-1");
			reply.addProperty("message", "订单不存在");
			return Json.GSON.toJson(reply);
		}
		JsonObject trade = GoodsApi.row(payment, "out_trade_no=outTradeNo", "total_fee=amount", "trade_state=state");
		reply.addProperty("code", "0");
		reply.addProperty("message", Json.GSON.toJson(trade));
		return Json.GSON.toJson(reply);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
