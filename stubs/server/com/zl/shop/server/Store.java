/*
 * Part of the stand-in server (see StubServer): the state in memory, seeded from data.json.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {
	final JsonObject data;

	private Store(JsonObject data) {
		this.data = data;
	}

	static Store load(String file) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(text).getAsJsonObject());
	}

	/** Tokens issued by User/User/getCode: every atoken the app sends must be one of them. */
	final Set<String> tokens = new HashSet<>();
	/** The days on which the app recorded an open, per token (Common/Service/soft_leave). */
	final JsonArray opens = new JsonArray();

	/** Login sessions: utoken to userId. */
	final Map<String, String> sessions = new HashMap<>();

	JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	JsonObject find(String list, String field, String value) {
		List<JsonObject> found = where(list, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Every object of list whose field equals value, in stored order. */
	List<JsonObject> where(String list, String field, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement element : list(list)) {
			JsonObject object = element.getAsJsonObject();
			if (value != null && value.equals(GoodsApi.text(object, field))) {
				found.add(object);
			}
		}
		return found;
	}

	/** The same, as a reply array. */
	JsonArray whereArray(String list, String field, String value) {
		JsonArray found = new JsonArray();
		where(list, field, value).forEach(found::add);
		return found;
	}

	/** The same, as a reply array in the given order. */
	JsonArray whereArray(String list, String field, String value, Comparator<JsonObject> order) {
		List<JsonObject> found = where(list, field, value);
		found.sort(order);
		JsonArray sorted = new JsonArray();
		found.forEach(sorted::add);
		return sorted;
	}

	JsonObject userByPhone(String phone) {
		return find("users", "phone", phone);
	}

	JsonObject userById(String userId) {
		return find("users", "userId", userId);
	}

	synchronized String newSession(String userId) {
		String utoken = UUID.randomUUID().toString().replace("-", "");
		sessions.put(utoken, userId);
		return utoken;
	}

	/** The user of userId when utoken (Base64 of the one login issued, as the app keeps it) is that user's. */
	synchronized JsonObject signedIn(String userId, String utoken) {
		try {
			String plain = new String(Base64.getMimeDecoder().decode(utoken.trim()), StandardCharsets.UTF_8);
			return userId != null && userId.equals(sessions.get(plain)) ? userById(userId) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	String countOrders(JsonObject user, String status) {
		int count = 0;
		for (JsonElement element : list("orders")) {
			JsonObject order = element.getAsJsonObject();
			if (GoodsApi.text(order, "userId").equals(GoodsApi.text(user, "userId"))
					&& GoodsApi.text(order, "status").equals(status)) {
				count++;
			}
		}
		return String.valueOf(count);
	}

	int messagesOf(String userId) {
		return where("messages", "userId", userId).size();
	}

	synchronized String newToken() {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.add(token);
		return token;
	}

	synchronized boolean validToken(String atoken) {
		return atoken != null && tokens.contains(atoken);
	}

	/** Page cpage (from 1) of pagesize items; a missing or bad number means the first page of 10. */
	static JsonArray page(JsonArray all, String cpage, String pagesize) {
		int page = parse(cpage, 1);
		int size = parse(pagesize, 10);
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** A page as the paged lists read it: pageNo, pageSize, resultCount (of all) and list. */
	static JsonObject pageOf(JsonArray all, String pageNo, String pageSize) {
		JsonObject data = new JsonObject();
		data.addProperty("pageNo", pageNo);
		data.addProperty("pageSize", pageSize);
		data.addProperty("resultCount", String.valueOf(all.size()));
		data.add("list", page(all, pageNo, pageSize));
		return data;
	}

	static int parse(String number, int otherwise) {
		try {
			return Integer.parseInt(number.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
