/*
 * Part of the stand-in server (see StubServer): the general mall: goods by category, search
 * (counted, so that the most searched words are the hot words), merchant shops and their
 * categories.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MallApi {
	private final Store store;

	MallApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/supplierGood/getAllThirdCategoryGoods.action", this::bySecondCategory);
		server.on("/api/supplierGood/getGoodsByThirdGcId.action", this::byThirdCategory);
		server.on("/api/supplierGood/getHotwords.action", this::hotWords);
		server.on("/api/supplierGood/searchShopProduct.action", this::search);
		server.on("/api/supplierGood/getShopHotProduct.action", this::shopHot);
		server.on("/api/supplierGood/queryShopProduct.action", this::shopGoods);
		server.on("/api/supplier/goodcategory/getSupplierCategory.action", this::shopCategories);
	}

	/** Mall goods (buy type 03), optionally of one merchant. */
	private List<JsonObject> mallGoods(String siId) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement element : store.list("goods")) {
			JsonObject goods = element.getAsJsonObject();
			if (GoodsApi.text(goods, "buytype").equals("03")
					&& (siId == null || siId.isEmpty() || GoodsApi.text(goods, "siId").equals(siId))) {
				found.add(goods);
			}
		}
		return found;
	}

	private static JsonObject row(JsonObject goods) {
		return GoodsApi.row(goods, "giId=proid", "giName=name", "gfFilePath=path", "giPrice=price", "siId",
				"giAuthEgo", "giBuyType=buytype", "gcId");
	}

	/** Sorts as asked: 02 by sales, 03 price up, 04 price down; otherwise as stored. */
	private static JsonArray sorted(List<JsonObject> goods, String sortType, String cpage, String pagesize) {
		Comparator<JsonObject> price = Comparator.comparing(g -> new BigDecimal(GoodsApi.text(g, "price")));
		if ("02".equals(sortType)) {
			goods.sort(Comparator.comparing((JsonObject g) -> Store.parse(GoodsApi.text(g, "sales"), 0)).reversed());
		} else if ("03".equals(sortType)) {
			goods.sort(price);
		} else if ("04".equals(sortType)) {
			goods.sort(price.reversed());
		}
		JsonArray rows = new JsonArray();
		for (JsonObject g : goods) {
			rows.add(row(g));
		}
		return Store.page(rows, cpage, pagesize);
	}

	private JsonObject third(String gcId) {
		return store.find("thirdCategories", "gcId", gcId);
	}

	private String bySecondCategory(Request request) {
		JsonArray types = new JsonArray();
		for (JsonObject type : store.where("thirdCategories", "parent", request.get("categoryid"))) {
			types.add(GoodsApi.row(type, "gcId", "gcName", "gcLevel"));
		}
		List<JsonObject> goods = new ArrayList<>();
		for (JsonObject g : mallGoods(null)) {
			JsonObject type = third(GoodsApi.text(g, "gcId"));
			if (type != null && GoodsApi.text(type, "parent").equals(request.get("categoryid"))) {
				goods.add(g);
			}
		}
		JsonObject data = new JsonObject();
		data.add("goodCategory", types);
		data.add("goods", sorted(goods, null, request.get("cpage"), request.get("pagesize")));
		return Json.ok(data);
	}

	private String byThirdCategory(Request request) {
		List<JsonObject> goods = new ArrayList<>();
		for (JsonObject g : mallGoods(null)) {
			if (GoodsApi.text(g, "gcId").equals(request.get("categoryid"))) {
				goods.add(g);
			}
		}
		JsonObject data = new JsonObject();
		data.add("goods", sorted(goods, null, request.get("cpage"), request.get("pagesize")));
		return Json.ok(data);
	}

	/** The five most searched words, most searched first, comma-separated. */
	private String hotWords(Request request) {
		List<JsonObject> words = new ArrayList<>();
		for (JsonElement element : store.list("searchWords")) {
			words.add(element.getAsJsonObject());
		}
		words.sort(Comparator.comparing((JsonObject w) -> Store.parse(GoodsApi.text(w, "count"), 0)).reversed());
		StringBuilder hot = new StringBuilder();
		for (int i = 0; i < words.size() && i < 5; i++) {
			hot.append(i == 0 ? "" : ",").append(GoodsApi.text(words.get(i), "word"));
		}
		return Json.ok(new com.google.gson.JsonPrimitive(hot.toString()));
	}

	private String search(Request request) {
		String keyword = request.get("keyword") == null ? "" : request.get("keyword").trim();
		if (!keyword.isEmpty()) {
			synchronized (store) {
				JsonObject word = store.find("searchWords", "word", keyword);
				if (word == null) {
					word = new JsonObject();
					word.addProperty("word", keyword);
					store.list("searchWords").add(word);
				}
				word.addProperty("count", String.valueOf(Store.parse(GoodsApi.text(word, "count"), 0) + 1));
			}
		}
		List<JsonObject> goods = new ArrayList<>();
		for (JsonObject g : mallGoods(request.get("siId"))) {
			if (GoodsApi.text(g, "name").contains(keyword)) {
				goods.add(g);
			}
		}
		return Json.ok(sorted(goods, request.get("sortType"), request.get("cpage"), request.get("pagesize")));
	}

	/** The merchant's three best selling goods. */
	private String shopHot(Request request) {
		return Json.ok(sorted(mallGoods(request.get("siId")), "02", "1", "3"));
	}

	/** A merchant's goods, of one category when one is given (level 2 or 3). */
	private String shopGoods(Request request) {
		String categoryid = request.get("categoryid");
		List<JsonObject> goods = new ArrayList<>();
		for (JsonObject g : mallGoods(request.get("siId"))) {
			JsonObject type = third(GoodsApi.text(g, "gcId"));
			if (categoryid == null || categoryid.isEmpty() || GoodsApi.text(g, "gcId").equals(categoryid)
					|| type != null && GoodsApi.text(type, "parent").equals(categoryid)) {
				goods.add(g);
			}
		}
		return Json.ok(sorted(goods, request.get("sortType"), request.get("cpage"), request.get("pagesize")));
	}

	/** The level-2 categories a merchant sells in, each with its level-3 categories. */
	private String shopCategories(Request request) {
		JsonArray data = new JsonArray();
		for (JsonElement level1 : store.list("mallCategories")) {
			for (JsonElement level2 : level1.getAsJsonObject().getAsJsonArray("subCate")) {
				String gcId = GoodsApi.text(level2.getAsJsonObject(), "gcId");
				JsonArray sub = new JsonArray();
				Set<String> seen = new HashSet<>();
				for (JsonObject g : mallGoods(request.get("siId"))) {
					JsonObject type = third(GoodsApi.text(g, "gcId"));
					if (type != null && GoodsApi.text(type, "parent").equals(gcId)
							&& seen.add(GoodsApi.text(type, "gcId"))) {
						sub.add(GoodsApi.row(type, "gcId", "gcName", "gcLevel"));
					}
				}
				if (sub.size() > 0) {
					JsonObject category = GoodsApi.row(level2.getAsJsonObject(), "gcId", "gcName");
					category.addProperty("gcLevel", "2");
					category.add("subCate", sub);
					data.add(category);
				}
			}
		}
		return Json.ok(data);
	}
}
