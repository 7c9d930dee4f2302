/*
 * Part of the stand-in server (see StubServer): goods lists and categories: the home page's
 * strips, the limited-time tab, promotions and the mall's categories.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

class GoodsApi {
	private final Store store;

	GoodsApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/zl/pro/firstp1.action", this::limitedStrip);
		server.on("/api/zl/pro/firstp3.action", this::specialSale);
		server.on("/api/zl/pro/activityList.action", this::activities);
		server.on("/api/zl/pro/categorylist.action", this::categories);
		server.on("/api/zl/pro/listpf2.action", this::byCategory);
		server.on("/api/supplier/goodcategory/getCategoryList.action", r -> Json.ok(store.list("mallCategories")));
	}

	static String text(JsonObject object, String name) {
		return object.has(name) ? object.get(name).getAsString() : "";
	}

	/** A row of the named fields of goods; "reply=stored" renames a field. */
	static JsonObject row(JsonObject goods, String... names) {
		JsonObject row = new JsonObject();
		for (String name : names) {
			String[] pair = name.split("=");
			row.addProperty(pair[0], text(goods, pair[pair.length - 1]));
		}
		return row;
	}

	JsonObject goods(String proid) {
		for (JsonElement goods : store.list("goods")) {
			if (text(goods.getAsJsonObject(), "proid").equals(proid)) {
				return goods.getAsJsonObject();
			}
		}
		return null;
	}

	/** The home page's limited-time strip: goods on a timed sale (those with min). */
	private String limitedStrip(Request request) {
		JsonArray found = new JsonArray();
		for (JsonElement element : store.list("goods")) {
			JsonObject goods = element.getAsJsonObject();
			if (goods.has("min")) {
				found.add(row(goods, "proid", "proname=name", "path", "min", "num"));
			}
		}
		return Json.ok(Store.page(found, "1", request.get("pagesize")));
	}

	/** The home page's special-sale grid: goods whose home list type is the one asked for. */
	private String specialSale(Request request) {
		JsonArray found = new JsonArray();
		for (JsonElement element : store.list("goods")) {
			JsonObject goods = element.getAsJsonObject();
			if (text(goods, "homeType").equals(request.get("type"))) {
				found.add(row(goods, "proid", "proname=name", "path", "buytype", "marketprice", "giAuthEgo", "price"));
			}
		}
		return Json.ok(Store.page(found, request.get("cpage"), request.get("pagesize")));
	}

	/** Promotions with their goods; one promotion when activityId names it. */
	private String activities(Request request) {
		String wanted = request.get("activityId");
		JsonArray found = new JsonArray();
		for (JsonElement element : store.list("activities")) {
			JsonObject activity = element.getAsJsonObject();
			if (wanted != null && !wanted.isEmpty() && !text(activity, "activityId").equals(wanted)) {
				continue;
			}
			JsonObject row = row(activity, "activityId", "path", "title");
			JsonArray proList = new JsonArray();
			for (JsonElement proid : activity.getAsJsonArray("goods")) {
				proList.add(row(goods(proid.getAsString()), "giId=proid", "giName=name", "gfFilePath=path",
						"giPrice=price", "giBuyType=buytype", "giAuthEgo", "siId"));
			}
			row.add("proList", proList);
			found.add(row);
		}
		return Json.ok(Store.page(found, request.get("cpage"), request.get("pagesize")));
	}

	/** The categories of one kind (type 0 limited-time, 1 instalment, 2 special sale), by sort. */
	private String categories(Request request) {
		return Json.ok(store.whereArray("categories", "type", request.get("type"),
				Comparator.comparingInt((JsonObject category) -> Store.parse(text(category, "sort"), 0))));
	}

	/** The goods of one category, paged; with no category, those of every limited-time category. */
	private String byCategory(Request request) {
		String wanted = request.get("categoryid");
		JsonArray found = new JsonArray();
		for (JsonElement element : store.list("goods")) {
			JsonObject goods = element.getAsJsonObject();
			JsonObject category = store.find("categories", "categoryid", text(goods, "categoryid"));
			if (wanted == null || wanted.isEmpty() ? category != null && text(category, "type").equals("0")
					: text(goods, "categoryid").equals(wanted)) {
				found.add(row(goods, "proid", "name", "path", "price", "marketprice", "num", "status"));
			}
		}
		return Json.ok(Store.page(found, request.get("cpage"), request.get("pagesize")));
	}
}
