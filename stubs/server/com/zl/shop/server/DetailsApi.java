/*
 * Part of the stand-in server (see StubServer): a goods' details, its reviews, its instalment
 * periods, and the web pages the app opens (goods details, banners, information pages).
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;

class DetailsApi {
	private final Store store;
	private final GoodsApi goods;

	DetailsApi(Store store, GoodsApi goods) {
		this.store = store;
		this.goods = goods;
	}

	void register(StubServer server) {
		server.on("/api/zl/pro/detailp1.action", this::details);
		server.on("/api/zl/eva/list.action", this::reviews);
		server.on("/api/zl/pro/detailperlist.action", this::periods);
	}

	/** Any .html or .htm page: a stored page, or a goods' details page (/html/goods/ID.html). */
	static boolean isPage(String path) {
		return path.endsWith(".html") || path.endsWith(".htm");
	}

	String page(Request request) {
		for (JsonElement element : store.list("pages")) {
			if (GoodsApi.text(element.getAsJsonObject(), "path").equals(request.path)) {
				return html(GoodsApi.text(element.getAsJsonObject(), "title"),
						GoodsApi.text(element.getAsJsonObject(), "body"));
			}
		}
		String id = request.path.replaceAll(".*/", "").replaceAll("\\..*", "");
		JsonObject item = goods.goods(id);
		return item == null ? null : html(GoodsApi.text(item, "name"), GoodsApi.text(item, "mark"));
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + body + "</p></body></html>";
	}

	private String details(Request request) {
		JsonObject item = goods.goods(request.get("pid"));
		if (item == null) {
			return Json.fail("商品不存在");
		}
		JsonObject data = GoodsApi.row(item, "proid", "name", "price", "marketprice", "min", "num", "status",
				"buytype", "mark", "gtbid", "giAuthEgo", "hour", "limittime", "tid", "siId", "giId=proid");
		data.add("paths", item.has("images") ? item.get("images") : new JsonArray());
		data.addProperty("defaultImg", GoodsApi.text(item, "path"));
		data.addProperty("detailpath", "https://shop.example/html/goods/" + GoodsApi.text(item, "proid") + ".html");
		JsonObject merchant = store.find("merchants", "siId", GoodsApi.text(item, "siId"));
		data.addProperty("supplierName", merchant == null ? "" : GoodsApi.text(merchant, "name"));
		data.addProperty("supplierLogo", merchant == null ? "" : GoodsApi.text(merchant, "logo"));
		int count = 0;
		int sales = 0;
		for (JsonElement element : store.list("goods")) {
			if (GoodsApi.text(element.getAsJsonObject(), "siId").equals(GoodsApi.text(item, "siId"))) {
				count++;
				sales += Store.parse(GoodsApi.text(element.getAsJsonObject(), "sales"), 0);
			}
		}
		data.addProperty("supplierProductNum", String.valueOf(count));
		data.addProperty("supplierSalesNum", String.valueOf(sales));
		JsonArray specs = item.has("specifications") ? item.getAsJsonArray("specifications") : new JsonArray();
		data.add("specifications", specs);
		data.add("dicts", item.has("dicts") ? item.get("dicts") : new JsonArray());
		data.add("defaultSp", specs.size() > 0 ? specs.get(0) : new JsonObject());
		JsonArray reply = new JsonArray();
		reply.add(data);
		return Json.ok(reply);
	}

	private String reviews(Request request) {
		JsonArray newestFirst = store.whereArray("reviews", "proid", request.get("proid"),
				Comparator.comparing((JsonObject review) -> GoodsApi.text(review, "createtime")).reversed());
		return Json.ok(Store.page(newestFirst, request.get("cpage"), request.get("pagesize")));
	}

	/** The goods' instalment plans; the monthly payment is (price - down payment) times (1 + rate) over the periods. */
	private String periods(Request request) {
		JsonObject item = goods.goods(request.get("pid"));
		if (item == null) {
			return Json.fail("商品不存在");
		}
		String price = GoodsApi.text(item, "price");
		if (item.has("specifications")) {
			for (JsonElement spec : item.getAsJsonArray("specifications")) {
				if (GoodsApi.text(spec.getAsJsonObject(), "gsiId").equals(request.get("specificationId"))) {
					price = GoodsApi.text(spec.getAsJsonObject(), "gsiAmount");
				}
			}
		}
		JsonObject data = GoodsApi.row(item, "proid", "tid", "gtbid", "buytype", "propath=path", "proname=name", "mark");
		data.addProperty("proprice", price);
		String firstpay = item.has("firstpay") ? GoodsApi.text(item, "firstpay") : "0";
		data.addProperty("firstpay", firstpay);
		JsonArray perlist = item.has("periods") ? item.getAsJsonArray("periods") : new JsonArray();
		JsonObject chosen = perlist.size() > 0 ? perlist.get(0).getAsJsonObject() : null;
		for (JsonElement period : perlist) {
			if (GoodsApi.text(period.getAsJsonObject(), "perid").equals(request.get("perid"))) {
				chosen = period.getAsJsonObject();
			}
		}
		data.addProperty("monthly", chosen == null ? price : new BigDecimal(price).subtract(new BigDecimal(firstpay))
				.multiply(BigDecimal.ONE.add(new BigDecimal(GoodsApi.text(chosen, "rate"))))
				.divide(new BigDecimal(GoodsApi.text(chosen, "per")), 2, RoundingMode.HALF_UP).toPlainString());
		data.add("perlist", perlist);
		JsonObject address = null;
		for (JsonElement element : store.list("addresses")) {
			JsonObject candidate = element.getAsJsonObject();
			if (GoodsApi.text(candidate, "userId").equals(request.get("userid"))
					&& (address == null || "1".equals(GoodsApi.text(candidate, "status")))) {
				address = candidate;
			}
		}
		data.addProperty("acceptid", address == null ? "" : GoodsApi.text(address, "id"));
		data.addProperty("acceptname", address == null ? "" : GoodsApi.text(address, "consignee"));
		data.addProperty("acceptphone", address == null ? "" : GoodsApi.text(address, "phone"));
		data.addProperty("acceptaddr", address == null ? "" : GoodsApi.text(address, "province")
				+ GoodsApi.text(address, "city") + GoodsApi.text(address, "district") + GoodsApi.text(address, "address"));
		JsonArray reply = new JsonArray();
		reply.add(data);
		return Json.ok(reply);
	}
}
