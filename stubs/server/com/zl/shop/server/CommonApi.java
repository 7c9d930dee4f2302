/*
 * Part of the stand-in server (see StubServer): the common endpoints: token, open record,
 * version check, banners, winners and pictures.
 */
package com.zl.shop.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

class CommonApi {
	static final String TOKEN_ERROR = "用户令牌错误";
	private final Store store;

	CommonApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/User/User/getCode", r -> Json.ok(new JsonPrimitive(store.newToken())));
		server.on("/Common/Service/soft_leave", this::softLeave);
		server.on("/api/clientVersion/getClientVersionInfo.action", this::version);
		server.on("/api/common/getBanners.action", this::banners);
		server.on("/api/prize/getWinningRecord.action", r -> Json.ok(store.list("winners")));
		server.on("/api/common/getArea.action", r -> Json.ok(store.data.get("areas")));
	}

	/** Records that the app was opened today under this token. */
	private String softLeave(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(TOKEN_ERROR);
		}
		JsonObject open = new JsonObject();
		open.addProperty("atoken", request.get("atoken"));
		open.addProperty("day", LocalDate.now().toString());
		open.addProperty("time", request.get("time"));
		synchronized (store) {
			store.opens.add(open);
		}
		return Json.ok(open);
	}

	/** The newest client version of the kind asked for (type 00: Android). */
	private String version(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(TOKEN_ERROR);
		}
		JsonObject version = store.find("versions", "type", request.get("type"));
		return version == null ? Json.fail("没有版本信息") : Json.ok(version);
	}

	/** The banners of one position, in their stored order. */
	private String banners(Request request) {
		return Json.ok(store.whereArray("banners", "position", request.get("position")));
	}
}
