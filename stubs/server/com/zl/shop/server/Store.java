/*
 * Part of the stand-in server (see StubServer): the state in memory, seeded from data.json.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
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

	JsonArray list(String name) {
		return data.getAsJsonArray(name);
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

	static int parse(String number, int otherwise) {
		try {
			return Integer.parseInt(number.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
