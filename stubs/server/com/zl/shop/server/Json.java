/*
 * Part of the stand-in server (see StubServer): the reply envelope the app reads,
 * {"code": "1", "message": ..., "data": ...}.
 */
package com.zl.shop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Json {
	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	static String ok(JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "1");
		reply.addProperty("message", "成功");
		reply.add("data", data);
		return GSON.toJson(reply);
	}

	/** Success with only a message to show. */
	static String done(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "1");
		reply.addProperty("message", message);
		return GSON.toJson(reply);
	}

	static String fail(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0");
		reply.addProperty("message", message);
		return GSON.toJson(reply);
	}
}
