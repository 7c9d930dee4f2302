/*
 * Part of the stand-in server (see StubServer): a user's shipping addresses (list, choose the
 * default) and placing orders: a mall order (one order per merchant, all under one order number)
 * and a single instalment goods order. Orders go to the list "orders": goId, goNo, orderNo (the
 * number the placing call returned), goIntegratedNo, userId, status ("00" to pay, as the app's
 * order lists read it), payWay, goType ("00" single goods, "01" merchant), siId, goShopName,
 * siLogoPath, goOrderTime, totalOrderAmount, totalOrderCount, goLimitAmount, goRealAmount, the
 * consignee and address, and goods (giId, giName, giPath, giPrice, goCount, goTotalAmount,
 * goLimitAmount, goRealAmount, monthlyPayment, gcoSpecification, gsiId, gipId, gcoPeriod, gcoRate).
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class OrderApi {
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final Store store;

	OrderApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/user/getUserAddress.action", this::addresses);
		server.on("/api/user/setDefaultAddress.action", this::setDefault);
		server.on("/api/user/delUserAddress.action", this::deleteAddress);
		server.on("/api/user/manUserAddress.action", this::saveAddress);
		server.on("/api/supplierOrder/placeSupplierGoodsOrder.action", this::placeSupplierOrder);
		server.on("/api/goodsOrder/placeGoodsOrder.action", this::placeGoodsOrder);
	}

	/** A failure whose message is also the data, as SetDefaultAddressBiz reads it. */
	private static String failWithData(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0");
		reply.addProperty("message", message);
		reply.addProperty("data", message);
		return Json.GSON.toJson(reply);
	}

	private JsonObject address(String userId, String id) {
		JsonObject address = store.find("addresses", "id", id);
		return address != null && GoodsApi.text(address, "userId").equals(userId) ? address : null;
	}

	/** The signed-in user's addresses. */
	private String addresses(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		synchronized (store) {
			if (store.signedIn(request.get("userId"), request.get("utoken")) == null) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			JsonArray found = new JsonArray();
			for (JsonElement element : store.list("addresses")) {
				JsonObject address = element.getAsJsonObject();
				if (GoodsApi.text(address, "userId").equals(request.get("userId"))) {
					found.add(GoodsApi.row(address, "id", "consignee", "phone", "province", "city", "district",
							"address", "zipCode", "status"));
				}
			}
			return Json.ok(found);
		}
	}

	/** Makes one of the user's addresses the default (status "1") and the others not. */
	private String deleteAddress(Request request) {
		synchronized (store) {
			JsonObject address = address(request.get("userId"), request.get("id"));
			if (address == null) {
				return failWithData("收货地址不存在");
			}
			store.list("addresses").remove(address);
			return Json.ok(new com.google.gson.JsonPrimitive("删除成功"));
		}
	}

	/** Adds an address, or edits the user's address id; a default ("1") makes the others not. */
	private String saveAddress(Request request) {
		synchronized (store) {
			String userId = request.get("userId");
			if (store.signedIn(userId, request.get("utoken")) == null || !store.validToken(request.get("atoken"))) {
				return failWithData(CommonApi.TOKEN_ERROR);
			}
			JsonObject address = request.get("id") == null ? null : address(userId, request.get("id"));
			if (request.get("id") != null && address == null) {
				return failWithData("收货地址不存在");
			}
			if (address == null) {
				address = new JsonObject();
				int last = 50000;
				for (JsonElement element : store.list("addresses")) {
					last = Math.max(last, Store.parse(GoodsApi.text(element.getAsJsonObject(), "id"), 0));
				}
				address.addProperty("id", String.valueOf(last + 1));
				address.addProperty("userId", userId);
				store.list("addresses").add(address);
			}
			for (String field : new String[] {"consignee", "province", "city", "district", "address", "phone", "zipCode", "status"}) {
				if (request.get(field) != null) {
					address.addProperty(field, request.get(field));
				}
			}
			if ("1".equals(GoodsApi.text(address, "status"))) {
				for (JsonElement element : store.list("addresses")) {
					JsonObject other = element.getAsJsonObject();
					if (other != address && GoodsApi.text(other, "userId").equals(userId)) {
						other.addProperty("status", "0");
					}
				}
			}
			return Json.ok(new com.google.gson.JsonPrimitive("保存成功"));
		}
	}

	private String setDefault(Request request) {
		String userId = request.get("userId");
		synchronized (store) {
			if (store.userById(userId) == null) {
				return failWithData("用户不存在");
			}
			if (address(userId, request.get("id")) == null) {
				return failWithData("收货地址不存在");
			}
			for (JsonElement element : store.list("addresses")) {
				JsonObject address = element.getAsJsonObject();
				if (GoodsApi.text(address, "userId").equals(userId)) {
					address.addProperty("status", GoodsApi.text(address, "id").equals(request.get("id")) ? "1" : "0");
				}
			}
			return Json.ok(new com.google.gson.JsonPrimitive("设置默认地址成功"));
		}
	}

	private JsonObject goods(String giId) {
		return store.find("goods", "proid", giId);
	}

	private static JsonObject byField(JsonObject goods, String list, String field, String value) {
		if (goods.has(list)) {
			for (JsonElement element : goods.getAsJsonArray(list)) {
				if (GoodsApi.text(element.getAsJsonObject(), field).equals(value)) {
					return element.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** total times (1 + rate) over the periods, to the cent. */
	private static String monthly(BigDecimal total, JsonObject period) {
		return total.multiply(BigDecimal.ONE.add(new BigDecimal(GoodsApi.text(period, "rate"))))
				.divide(new BigDecimal(GoodsApi.text(period, "per")), 2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A new order of the user, to pay, with the address the request names. */
	private JsonObject newOrder(JsonObject user, JsonObject address, Request request, String goType, String stamp,
			int placed) {
		JsonObject order = new JsonObject();
		String goId = String.valueOf(30001 + store.list("orders").size() + placed);
		order.addProperty("goId", goId);
		order.addProperty("goNo", stamp + goId);
		order.addProperty("userId", GoodsApi.text(user, "userId"));
		order.addProperty("status", "00");
		order.addProperty("payWay", request.get("goPayWay"));
		order.addProperty("goType", goType);
		order.addProperty("goOrderTime", LocalDateTime.now().format(TIME));
		order.addProperty("goAddressId", GoodsApi.text(address, "id"));
		order.addProperty("goConsignee", request.get("goConsignee"));
		order.addProperty("goPhone", request.get("goPhone"));
		order.addProperty("goAddress", request.get("goAddress"));
		return order;
	}

	/** Splits an amount: on credit (pay way "00") it goes to the limit, otherwise it is paid. */
	private static void split(JsonObject target, BigDecimal amount, String payWay) {
		target.addProperty("goLimitAmount", "00".equals(payWay) ? amount.toPlainString() : "0");
		target.addProperty("goRealAmount", "00".equals(payWay) ? "0" : amount.toPlainString());
	}

	/**
	 * A mall order: goodsList holds one entry per merchant with its goods (giId, gsiId, gcoCount,
	 * and gipId for instalment goods). Prices come from the goods' specifications; a count above
	 * the stock is refused. Replies the order number and the pay way.
	 */
	private String placeSupplierOrder(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("goUserId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			JsonObject address = address(request.get("goUserId"), request.get("goAddressId"));
			if (address == null) {
				return Json.fail("请选择收货地址");
			}
			JsonArray merchants = JsonParser.parseString(request.get("goodsList")).getAsJsonArray();
			if (merchants.size() == 0) {
				return Json.fail("请选择要购买的商品");
			}
			String stamp = LocalDateTime.now().format(STAMP);
			JsonArray placed = new JsonArray();
			for (JsonElement element : merchants) {
				JsonObject entry = element.getAsJsonObject();
				JsonObject order = newOrder(user, address, request, GoodsApi.text(entry, "goType"), stamp, placed.size());
				JsonObject merchant = store.find("merchants", "siId", GoodsApi.text(entry, "siId"));
				order.addProperty("siId", GoodsApi.text(entry, "siId"));
				order.addProperty("goShopName", merchant == null ? GoodsApi.text(entry, "goShopName") : GoodsApi.text(merchant, "name"));
				order.addProperty("siLogoPath", merchant == null ? "" : GoodsApi.text(merchant, "logo"));
				order.addProperty("goBuyerMessage", GoodsApi.text(entry, "goBuyerMessage"));
				JsonArray lines = new JsonArray();
				BigDecimal amount = BigDecimal.ZERO;
				int count = 0;
				for (JsonElement info : entry.getAsJsonArray("goodInfo")) {
					JsonObject wanted = info.getAsJsonObject();
					JsonObject item = goods(GoodsApi.text(wanted, "giId"));
					JsonObject spec = item == null ? null : byField(item, "specifications", "gsiId", GoodsApi.text(wanted, "gsiId"));
					if (spec == null) {
						return Json.fail("商品不存在");
					}
					int number = Store.parse(GoodsApi.text(wanted, "gcoCount"), 0);
					if (number < 1 || number > Store.parse(GoodsApi.text(spec, "gsiStock"), 0)) {
						return Json.fail("购买量不能大于库存量");
					}
					BigDecimal price = new BigDecimal(GoodsApi.text(spec, "gsiAmount"));
					BigDecimal lineTotal = price.multiply(new BigDecimal(number));
					JsonObject line = GoodsApi.row(item, "giId=proid", "giName=name", "giPath=path");
					line.addProperty("giPrice", price.toPlainString());
					line.addProperty("goCount", String.valueOf(number));
					line.addProperty("goTotalAmount", lineTotal.toPlainString());
					line.addProperty("gsiId", GoodsApi.text(spec, "gsiId"));
					line.addProperty("gcoSpecification", GoodsApi.text(wanted, "gcoSpecification"));
					JsonObject period = byField(item, "periods", "perid", GoodsApi.text(wanted, "gipId"));
					if (!GoodsApi.text(wanted, "gipId").isEmpty() && period == null) {
						return Json.fail("请选择分期期数");
					}
					line.addProperty("gipId", period == null ? "" : GoodsApi.text(period, "perid"));
					line.addProperty("gcoPeriod", period == null ? "" : GoodsApi.text(period, "per"));
					line.addProperty("gcoRate", period == null ? "" : GoodsApi.text(period, "rate"));
					line.addProperty("monthlyPayment", period == null ? "" : monthly(lineTotal, period));
					split(line, lineTotal, request.get("goPayWay"));
					lines.add(line);
					amount = amount.add(lineTotal);
					count += number;
				}
				order.add("goods", lines);
				order.addProperty("totalOrderAmount", amount.toPlainString());
				order.addProperty("totalOrderCount", String.valueOf(count));
				split(order, amount, request.get("goPayWay"));
				placed.add(order);
			}
			String orderNo = "ZH" + GoodsApi.text(placed.get(0).getAsJsonObject(), "goNo");
			for (JsonElement order : placed) {
				order.getAsJsonObject().addProperty("orderNo", orderNo);
				order.getAsJsonObject().addProperty("goIntegratedNo", orderNo);
				store.list("orders").add(order);
			}
			JsonObject data = new JsonObject();
			data.addProperty("orderNo", orderNo);
			data.addProperty("goPayWay", request.get("goPayWay"));
			return Json.ok(data);
		}
	}

	/** One instalment goods on the chosen period; replies the order as the app reads it. */
	private String placeGoodsOrder(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("goUserId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			JsonObject address = address(request.get("goUserId"), request.get("goAddressId"));
			if (address == null) {
				return Json.fail("请选择收货地址");
			}
			JsonObject item = goods(request.get("giId"));
			if (item == null) {
				return Json.fail("商品不存在");
			}
			JsonObject period = byField(item, "periods", "perid", request.get("gipId"));
			if (period == null) {
				return Json.fail("请选择分期期数");
			}
			int number = Store.parse(request.get("goCount"), 0);
			if (number < 1 || number > Store.parse(GoodsApi.text(item, "num"), 0)) {
				return Json.fail("购买量不能大于库存量");
			}
			String stamp = LocalDateTime.now().format(STAMP);
			JsonObject order = newOrder(user, address, request, "00", stamp, 0);
			order.addProperty("orderNo", GoodsApi.text(order, "goNo"));
			order.addProperty("giId", GoodsApi.text(item, "proid"));
			order.addProperty("gipId", GoodsApi.text(period, "perid"));
			order.addProperty("gtbId", GoodsApi.text(item, "gtbid"));
			order.addProperty("firstPayWay", request.get("firstPayWay"));
			BigDecimal total = new BigDecimal(GoodsApi.text(item, "price")).multiply(new BigDecimal(number));
			JsonObject line = GoodsApi.row(item, "giId=proid", "giName=name", "giPath=path", "giPrice=price",
					"giDescription=mark", "giMarketPrice=marketprice");
			line.addProperty("goCount", String.valueOf(number));
			line.addProperty("goTotalAmount", total.toPlainString());
			// the down payment (none on the seeded plans) is paid, the rest goes to the credit limit
			BigDecimal first = new BigDecimal(item.has("firstpay") ? GoodsApi.text(item, "firstpay") : "0")
					.multiply(new BigDecimal(number));
			line.addProperty("goLimitAmount", total.subtract(first).toPlainString());
			line.addProperty("goRealAmount", first.toPlainString());
			line.addProperty("gipId", GoodsApi.text(period, "perid"));
			line.addProperty("gcoPeriod", GoodsApi.text(period, "per"));
			line.addProperty("gcoRate", GoodsApi.text(period, "rate"));
			line.addProperty("monthlyPayment", monthly(total, period));
			JsonArray lines = new JsonArray();
			lines.add(line);
			order.add("goods", lines);
			order.addProperty("totalOrderAmount", total.toPlainString());
			order.addProperty("totalOrderCount", String.valueOf(number));
			order.addProperty("goLimitAmount", GoodsApi.text(line, "goLimitAmount"));
			order.addProperty("goRealAmount", GoodsApi.text(line, "goRealAmount"));
			store.list("orders").add(order);

			JsonObject data = GoodsApi.row(order, "giId", "gipId", "goAddress", "goAddressId", "goConsignee",
					"goId", "goLimitAmount", "goNo", "goOrderTime", "goPhone", "goRealAmount", "gtbId",
					"goStatus=status", "goPayWay=payWay", "goUserId=userId", "goCount=totalOrderCount",
					"goTotalAmount=totalOrderAmount", "goCreateTime=goOrderTime");
			for (String empty : new String[] {"goCourier", "goCourierNo", "goDeliveryTime", "goMark", "goPayTime",
					"goReceivingTime"}) {
				data.addProperty(empty, "");
			}
			return Json.ok(data);
		}
	}
}
