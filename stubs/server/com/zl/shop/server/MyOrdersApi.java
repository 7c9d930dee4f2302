/*
 * Part of the stand-in server (see StubServer): a user's orders after placing them (list
 * "orders", see OrderApi): the lists by status, an order's details, paying from the credit limit
 * with the pay password, cancelling, confirming receipt, returning, the parcel's tracking (the
 * order's own shipping record "express") and reviews with photos (list "reviews", as the goods
 * details read them). Status codes as the app reads them: 00 to pay, 01 to ship, 03 to receive,
 * 04 to review, 06 done, 07 cancelled, 12 refund pending. goType "00" orders (single goods) are
 * also the single-goods order lists.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

class MyOrdersApi {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Store store;

	MyOrdersApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/supplierOrder/getSupplierOrderList.action", r -> list(r, false));
		server.on("/api/goodsOrder/getGoodsOrderList.action", r -> list(r, true));
		server.on("/api/supplierOrder/getSupplierOrderDetail1.action", this::details);
		server.on("/api/goodsOrder/getGoodsOrderDetail.action", this::goodsDetails);
		server.on("/api/goodsOrder/notifyGoodsOrder.action", this::payById);
		server.on("/api/supplierOrder/notifySupplierGoodsOrder.action", this::payByNumber);
		server.on("/api/goodsOrder/cancelOrder.action", this::cancel);
		server.on("/api/goodsOrder/confirmReceipt.action",
				r -> move(r, "03", "04", "该订单不是待收货订单", "确认收货成功"));
		server.on("/api/goodsOrder/returnGoods.action", this::returnGoods);
		server.on("/api/supplierOrder/getExpressInfo.action", this::express);
		server.on("/api/zl/eva/add.action", this::review);
	}

	/** The status a list's goStatus asks for: 10 to pay, 3 to receive, 4 to review; 99 (or none) all. */
	private static String wanted(String goStatus) {
		switch (goStatus == null ? "99" : goStatus) {
		case "10":
			return "00";
		case "3":
			return "03";
		case "4":
			return "04";
		default:
			return null;
		}
	}

	/** A page of the user's orders of a status, newest first; an empty page is data "", as the lists read it. */
	private String list(Request request, boolean singleGoods) {
		synchronized (store) {
			if (store.userById(request.get("userId")) == null) {
				return Json.fail("用户不存在");
			}
			String status = wanted(request.get("goStatus"));
			List<JsonObject> orders = store.where("orders", "userId", request.get("userId"));
			JsonArray found = new JsonArray();
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject order = orders.get(i);
				if ((status == null || status.equals(GoodsApi.text(order, "status")))
						&& (!singleGoods || "00".equals(GoodsApi.text(order, "goType")))) {
					found.add(singleGoods ? goodsRow(order) : supplierRow(order, "goodsList"));
				}
			}
			JsonArray page = Store.page(found, request.get("cpage"), request.get("pagesize"));
			return page.size() == 0 ? Json.ok(new JsonPrimitive("")) : Json.ok(page);
		}
	}

	private static JsonObject supplierRow(JsonObject order, String goodsName) {
		JsonObject row = GoodsApi.row(order, "goId", "goIntegratedNo", "goNo", "goOrderTime", "goShopName", "siLogoPath",
				"goType", "siId", "totalOrderAmount", "totalOrderCount", "goPayWay=payWay", "goStatus=status");
		JsonArray goods = new JsonArray();
		for (JsonElement line : order.getAsJsonArray("goods")) {
			goods.add(GoodsApi.row(line.getAsJsonObject(), "giId", "giName", "giPath", "giPrice", "goCount",
					"goRealAmount", "goTotalAmount", "monthlyPayment", "gcoSpecification", "gipId"));
		}
		row.add(goodsName, goods);
		return row;
	}

	/** A single-goods order as one row: the order with its one goods. */
	private static JsonObject goodsRow(JsonObject order) {
		JsonObject row = GoodsApi.row(order.getAsJsonArray("goods").get(0).getAsJsonObject(), "giId", "giName",
				"giDescription", "giMarketPrice", "goCount", "monthlyPayment", "giPath");
		for (String name : new String[] {"goId", "goNo", "goLimitAmount", "goRealAmount", "goOrderTime", "goAddress",
				"goAddressId", "goConsignee", "goPhone", "goTotalAmount=totalOrderAmount", "goPayWay=payWay",
				"goStatus=status"}) {
			String[] pair = name.split("=");
			row.addProperty(pair[0], GoodsApi.text(order, pair[pair.length - 1]));
		}
		return row;
	}

	private String details(Request request) {
		synchronized (store) {
			JsonObject order = store.find("orders", "goId", request.get("goId"));
			if (order == null) {
				return Json.fail("订单不存在");
			}
			JsonObject data = supplierRow(order, "proInfo");
			for (String name : new String[] {"goPhone", "goAddress", "goConsignee"}) {
				data.addProperty(name, GoodsApi.text(order, name));
			}
			return Json.ok(data);
		}
	}

	private String goodsDetails(Request request) {
		synchronized (store) {
			JsonObject order = store.find("orders", "goId", request.get("goId"));
			if (order == null || !"00".equals(GoodsApi.text(order, "goType"))) {
				return Json.fail("订单不存在");
			}
			JsonObject data = goodsRow(order);
			JsonObject express = order.has("express") ? order.getAsJsonObject("express") : new JsonObject();
			data.addProperty("goCourier", GoodsApi.text(express, "type"));
			data.addProperty("goCourierNo", GoodsApi.text(express, "number"));
			return Json.ok(data);
		}
	}

	/**
	 * Pays orders to pay from the user's credit limit: the pay password must be the user's and
	 * the limit left must cover them; they go to be shipped ("01").
	 */
	private String pay(JsonObject user, String password, List<JsonObject> orders) {
		if (orders.isEmpty()) {
			return Json.fail("订单不存在");
		}
		if (GoodsApi.text(user, "payPassword").isEmpty()) {
			return Json.fail("请先设置支付密码");
		}
		if (!GoodsApi.text(user, "payPassword").equals(password)) {
			return Json.fail("支付密码错误");
		}
		BigDecimal amount = BigDecimal.ZERO;
		for (JsonObject order : orders) {
			if (!"00".equals(GoodsApi.text(order, "status"))) {
				return Json.fail("该订单不是待付款订单");
			}
			amount = amount.add(new BigDecimal(GoodsApi.text(order, "totalOrderAmount")));
		}
		BigDecimal left = new BigDecimal(user.has("surplusAmount") ? GoodsApi.text(user, "surplusAmount") : "0");
		if (left.compareTo(amount) < 0) {
			return Json.fail("可用额度不足");
		}
		user.addProperty("surplusAmount", left.subtract(amount).toPlainString());
		for (JsonObject order : orders) {
			order.addProperty("status", "01");
			order.addProperty("goLimitAmount", GoodsApi.text(order, "totalOrderAmount"));
			order.addProperty("goPayTime", LocalDateTime.now().format(TIME));
		}
		return Json.ok(new JsonPrimitive("支付成功"));
	}

	private String payById(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			return pay(user, request.get("password"), owned("goId", request.get("goId"), user));
		}
	}

	/** isIntegratedNo "01": orderNo is the number placing the orders returned; otherwise one order's goNo. */
	private String payByNumber(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			String field = "01".equals(request.get("isIntegratedNo")) ? "orderNo" : "goNo";
			return pay(user, request.get("password"), owned(field, request.get("orderNo"), user));
		}
	}

	/** The orders of the user whose field has the value. */
	private List<JsonObject> owned(String field, String value, JsonObject user) {
		List<JsonObject> orders = store.where("orders", field, value);
		orders.removeIf(order -> !GoodsApi.text(order, "userId").equals(GoodsApi.text(user, "userId")));
		return orders;
	}

	/** The order goId of the user with this phone, or null. */
	private JsonObject ordered(Request request) {
		JsonObject user = store.userByPhone(request.get("phone"));
		List<JsonObject> orders = user == null ? null : owned("goId", request.get("goId"), user);
		return orders == null || orders.isEmpty() ? null : orders.get(0);
	}

	/** An order to pay or to ship is cancelled; what the credit limit paid goes back to it. */
	private String cancel(Request request) {
		synchronized (store) {
			JsonObject order = ordered(request);
			if (order == null) {
				return Json.fail("订单不存在");
			}
			String status = GoodsApi.text(order, "status");
			if (!status.equals("00") && !status.equals("01")) {
				return Json.fail("该订单不能取消");
			}
			if (order.has("goPayTime")) {
				JsonObject user = store.userById(GoodsApi.text(order, "userId"));
				user.addProperty("surplusAmount", new BigDecimal(GoodsApi.text(user, "surplusAmount"))
						.add(new BigDecimal(GoodsApi.text(order, "goLimitAmount"))).toPlainString());
				order.remove("goPayTime");
			}
			order.addProperty("status", "07");
			return Json.done("订单已取消");
		}
	}

	/** Moves the user's order goId from one status to the next. */
	private String move(Request request, String from, String to, String refused, String done) {
		synchronized (store) {
			JsonObject order = ordered(request);
			if (order == null) {
				return Json.fail("订单不存在");
			}
			if (!from.equals(GoodsApi.text(order, "status"))) {
				return Json.fail(refused);
			}
			order.addProperty("status", to);
			return Json.done(done);
		}
	}

	/** A received order goes back: refund pending ("12"); goStatus is the status the app showed. */
	private String returnGoods(Request request) {
		if (!"03".equals(request.get("goStatus"))) {
			return Json.fail("该订单不能退货");
		}
		return move(request, "03", "12", "该订单不能退货", "退货申请已提交，请等待商家退款");
	}

	/** The order's shipping record: status "0" and its steps, newest first; none yet: another status. */
	private String express(Request request) {
		synchronized (store) {
			JsonObject order = store.find("orders", "goId", request.get("goId"));
			if (order == null) {
				return Json.fail("订单不存在");
			}
			JsonObject data = new JsonObject();
			if (!order.has("express")) {
				data.addProperty("status", "205");
				data.addProperty("msg", "没有物流信息");
				return Json.ok(data);
			}
			data.addProperty("status", "0");
			data.add("result", order.get("express"));
			return Json.ok(data);
		}
	}

	/**
	 * Reviews of an order to review: per goods proidN, contentN and photos filesN (or one goods:
	 * proid, content, files). Each becomes a review of its goods; the order is then done ("06").
	 */
	private String review(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userid"));
			List<JsonObject> orders = user == null ? null : owned("goId", request.get("orderid"), user);
			if (orders == null || orders.isEmpty()) {
				return Json.fail("订单不存在");
			}
			JsonObject order = orders.get(0);
			if (!"04".equals(GoodsApi.text(order, "status"))) {
				return Json.fail("该订单不是待评价订单");
			}
			JsonArray added = new JsonArray();
			for (int i = 1; request.get("proid" + i) != null || (i == 1 && request.get("proid") != null); i++) {
				String suffix = request.get("proid" + i) != null ? String.valueOf(i) : "";
				String content = request.get("content" + suffix);
				if (content == null || content.trim().isEmpty()) {
					return Json.fail("请填写评价内容");
				}
				JsonObject review = new JsonObject();
				String evaid = String.valueOf(store.list("reviews").size() + added.size() + 1);
				review.addProperty("proid", request.get("proid" + suffix));
				review.addProperty("evaid", evaid);
				review.addProperty("content", content.trim());
				review.addProperty("createtime", LocalDateTime.now().format(TIME));
				review.addProperty("nickname", GoodsApi.text(user, "realName").isEmpty()
						? GoodsApi.text(user, "userName") : GoodsApi.text(user, "realName"));
				review.addProperty("ordertime", GoodsApi.text(order, "goOrderTime"));
				StringBuilder paths = new StringBuilder();
				for (int n = 1; n <= request.files("files" + suffix); n++) {
					paths.append(paths.length() == 0 ? "" : ",").append("/eva/").append(evaid).append('-').append(n).append(".png");
				}
				review.addProperty("paths", paths.toString());
				review.addProperty("phone", GoodsApi.text(user, "phone"));
				review.addProperty("userimg", GoodsApi.text(user, "faceImg"));
				added.add(review);
				if (suffix.isEmpty()) {
					break;
				}
			}
			if (added.size() == 0) {
				return Json.fail("请选择要评价的商品");
			}
			store.list("reviews").addAll(added);
			order.addProperty("status", "06");
			return Json.done("评价成功");
		}
	}
}
