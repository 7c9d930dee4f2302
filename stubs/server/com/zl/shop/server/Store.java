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

class Store {
	final JsonObject data;

	private Store(JsonObject data) {
		this.data = data;
	}

	static Store load(String file) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(text).getAsJsonObject());
	}

	JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}
}
