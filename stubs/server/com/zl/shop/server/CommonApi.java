/*
 * Part of the stand-in server (see StubServer): the common endpoints (banners).
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class CommonApi {
	private final Store store;

	CommonApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/common/getBanners.action", this::banners);
	}

	/** The banners of one position, in their stored order. */
	private String banners(Request request) {
		JsonArray found = new JsonArray();
		for (JsonElement banner : store.list("banners")) {
			if (banner.getAsJsonObject().get("position").getAsString().equals(request.get("position"))) {
				found.add(banner);
			}
		}
		return Json.ok(found);
	}
}
