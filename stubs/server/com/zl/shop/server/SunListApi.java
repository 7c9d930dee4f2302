/*
 * Part of the stand-in server (see StubServer): sun-list posts (who won what, with photos),
 * their comments and likes, users' public profiles, and the goods a user has won with their
 * claim state (address, receipt, post).
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Serves the sun-list endpoints that it registers with StubServer, reading and changing the
 * store's shares, shareComments, wonGoods and addresses lists while holding the store's lock. Read
 * endpoints check only the atoken; endpoints that change state also need a userId whose utoken is
 * signed in. Won goods advance through buyStatus: 1 becomes 2 when an address is set, 3 becomes 4
 * on receipt, and 4 becomes 10 when the first post about them is made. A new or edited post gets
 * status 0, and the general and per-goods lists show only status 2 posts. Lists come newest first
 * and are paged by cpage and pagesize.
 */
class SunListApi {
	private static final String PHOTOS = "https://shop.example/UserPost/Big/";
	private final Store store;

	SunListApi(Store store) {
		this.store = store;
	}

	void register(StubServer server) {
		server.on("/api/showorder/getNShare.action", r -> posts(r, null, null));
		server.on("/api/showorder/getMShare.action", r -> posts(r, "userId", r.get("userId")));
		server.on("/api/showorder/getGShare.action", r -> posts(r, "productId", r.get("productId")));
		server.on("/api/showorder/showDetail.action", this::detail);
		server.on("/api/showorder/lShare.action", this::like);
		server.on("/api/showorder/getComments.action", this::comments);
		server.on("/api/showorder/comment.action", this::comment);
		server.on("/api/showorder/shareOrder.action", this::shareOrder);
		server.on("/api/showorder/shareImage.action", this::shareImage);
		server.on("/User/User/uinfo", this::userInfo);
		server.on("/api/goods/mGoods.action", this::wonGoods);
		server.on("/api/order/setRaddress.action", this::setAddress);
		server.on("/api/order/reciveGoods.action", this::receive);
	}

	/** Whether the request lacks a valid atoken or a signed-in userId and utoken. */
	private boolean signedOut(Request request) {
		return store.signedIn(request.get("userId"), request.get("utoken")) == null
				|| !store.validToken(request.get("atoken"));
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The name a user shows to others: the nickname, else the user name. */
	private static String name(JsonObject user) {
		String nick = GoodsApi.text(user, "realName");
		return nick.isEmpty() ? GoodsApi.text(user, "userName") : nick;
	}

	private static String photos(JsonObject post, String separator) {
		StringBuilder all = new StringBuilder();
		for (JsonElement photo : post.getAsJsonArray("images")) {
			all.append(all.length() == 0 ? "" : separator).append(PHOTOS).append(photo.getAsString());
		}
		return all.toString();
	}

	private int replies(String shareId) {
		return store.where("shareComments", "shareId", shareId).size();
	}

	/**
	 * Posts newest first: all approved ones (status 2), one user's own (any status), or the
	 * approved ones of one goods; the goods list names its fields as the app reads them there.
	 */
	private String posts(Request request, String field, String value) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		boolean single = "productId".equals(field);
		JsonArray rows = new JsonArray();
		synchronized (store) {
			List<JsonObject> found = field == null ? store.where("shares", "status", "2") : store.where("shares", field, value);
			for (int i = found.size() - 1; i >= 0; i--) {
				JsonObject post = found.get(i);
				if (single && !GoodsApi.text(post, "status").equals("2")) {
					continue;
				}
				JsonObject user = store.userById(GoodsApi.text(post, "userId"));
				JsonObject row = GoodsApi.row(post, "userId", "shareTitle", "shareContent", "productPeriod",
						"productName", "shareDate", "shareId");
				row.addProperty("upCount", String.valueOf(post.getAsJsonArray("likes").size()));
				row.addProperty("replyCount", String.valueOf(replies(GoodsApi.text(post, "shareId"))));
				row.addProperty(single ? "userName" : "winUserName", name(user));
				row.addProperty(single ? "userFace" : "winUserFace", GoodsApi.text(user, "faceImg"));
				if (single) {
					row.addProperty("uid", GoodsApi.text(post, "shareId"));
					JsonArray images = new JsonArray();
					for (JsonElement photo : post.getAsJsonArray("images")) {
						JsonObject image = new JsonObject();
						image.add("images", photo);
						images.add(image);
					}
					row.add("shareimageList", images);
				} else {
					row.addProperty("images", photos(post, ";"));
				}
				rows.add(row);
			}
		}
		return Json.ok(Store.page(rows, request.get("cpage"), request.get("pagesize")));
	}

	private static JsonObject commentRow(JsonObject comment, JsonObject user, int replies) {
		JsonObject row = GoodsApi.row(comment, "uid=commentId", "content", "userId", "reCommentId",
				"shareInfoId=shareId", "createDate");
		row.addProperty("userName", name(user));
		row.addProperty("userFace", GoodsApi.text(user, "faceImg"));
		row.addProperty("reCount", String.valueOf(replies));
		return row;
	}

	/** One post with its photos (separated by commas) and its comments, newest first. */
	private String detail(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		synchronized (store) {
			JsonObject post = store.find("shares", "shareId", request.get("id"));
			if (post == null) {
				return Json.fail("晒单不存在");
			}
			JsonObject user = store.userById(GoodsApi.text(post, "userId"));
			JsonObject data = GoodsApi.row(post, "shareId", "productPeriod", "buyNumberCount", "shareTitle",
					"shareDate", "productName", "spellbuyProductId=productId", "userId", "shareContent");
			data.addProperty("winUserFace", GoodsApi.text(user, "faceImg"));
			data.addProperty("winUserName", name(user));
			data.addProperty("upCount", String.valueOf(post.getAsJsonArray("likes").size()));
			data.addProperty("images", photos(post, ","));
			data.add("commments", commentsOf(GoodsApi.text(post, "shareId")));
			data.addProperty("replyCount", String.valueOf(data.getAsJsonArray("commments").size()));
			return Json.ok(data);
		}
	}

	private JsonArray commentsOf(String shareId) {
		JsonArray rows = new JsonArray();
		List<JsonObject> found = store.where("shareComments", "shareId", shareId);
		for (int i = found.size() - 1; i >= 0; i--) {
			JsonObject comment = found.get(i);
			int replies = store.where("shareComments", "reCommentId", GoodsApi.text(comment, "commentId")).size();
			rows.add(commentRow(comment, store.userById(GoodsApi.text(comment, "userId")), replies));
		}
		return rows;
	}

	/** A signed-in user likes a post once. */
	private String like(Request request) {
		synchronized (store) {
			if (signedOut(request)) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			JsonObject post = store.find("shares", "shareId", request.get("id"));
			if (post == null) {
				return Json.fail("晒单不存在");
			}
			JsonArray likes = post.getAsJsonArray("likes");
			for (JsonElement liker : likes) {
				if (liker.getAsString().equals(request.get("userId"))) {
					return Json.fail("您已经赞过了");
				}
			}
			likes.add(request.get("userId"));
			return Json.ok(null);
		}
	}

	private String comments(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		synchronized (store) {
			if (store.find("shares", "shareId", request.get("id")) == null) {
				return Json.fail("晒单不存在");
			}
			return Json.ok(Store.page(commentsOf(request.get("id")), request.get("cpage"), request.get("pagesize")));
		}
	}

	/** A signed-in user comments on a post, or answers a comment of it (reCommentId). */
	private String comment(Request request) {
		synchronized (store) {
			if (signedOut(request)) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			if (store.find("shares", "shareId", request.get("id")) == null) {
				return Json.fail("晒单不存在");
			}
			String text = request.get("shareContent");
			if (text == null || text.trim().isEmpty()) {
				return Json.fail("评论内容不能为空");
			}
			JsonObject comment = new JsonObject();
			comment.addProperty("commentId", String.valueOf(8001 + store.list("shareComments").size()));
			comment.addProperty("shareId", request.get("id"));
			comment.addProperty("userId", request.get("userId"));
			comment.addProperty("content", text.trim());
			comment.addProperty("reCommentId", request.get("reCommentId") == null ? "" : request.get("reCommentId"));
			comment.addProperty("createDate", now());
			store.list("shareComments").add(comment);
			return Json.done("评论成功");
		}
	}

	/** The won goods of the user, of productId. */
	private JsonObject won(String userId, String productId) {
		for (JsonObject goods : store.where("wonGoods", "productId", productId)) {
			if (GoodsApi.text(goods, "userId").equals(userId)) {
				return goods;
			}
		}
		return null;
	}

	/**
	 * The text of a post about goods the user has received (status 4), or a change of the user's
	 * own post (showId); a new post waits for approval (share status 0). data.uid is its id.
	 */
	private String shareOrder(Request request) {
		synchronized (store) {
			if (signedOut(request)) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			String title = request.get("shareTitle");
			String content = request.get("shareContent");
			if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
				return Json.fail("晒单信息不完整");
			}
			JsonObject post = store.find("shares", "shareId", request.get("showId"));
			if (post == null || !GoodsApi.text(post, "userId").equals(request.get("userId"))) {
				JsonObject goods = won(request.get("userId"), request.get("productId"));
				if (goods == null || !GoodsApi.text(goods, "buyStatus").equals("4")) {
					return Json.fail("签收后才能晒单");
				}
				post = GoodsApi.row(goods, "userId", "productId", "productName", "productPeriod", "buyNumberCount");
				post.addProperty("shareId", String.valueOf(7001 + store.list("shares").size()));
				post.add("images", new JsonArray());
				post.add("likes", new JsonArray());
				store.list("shares").add(post);
				goods.addProperty("buyStatus", "10");
			}
			post.addProperty("shareTitle", title.trim());
			post.addProperty("shareContent", content.trim());
			post.addProperty("shareDate", now());
			post.addProperty("status", "0");
			JsonObject goods = won(request.get("userId"), GoodsApi.text(post, "productId"));
			if (goods != null) {
				goods.addProperty("shareStatus", "0");
			}
			JsonObject data = new JsonObject();
			data.addProperty("uid", GoodsApi.text(post, "shareId"));
			return Json.ok(data);
		}
	}

	/** The photos of the user's own post showId (file parts), in the order sent. */
	private String shareImage(Request request) {
		synchronized (store) {
			if (signedOut(request)) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			JsonObject post = store.find("shares", "shareId", request.get("showId"));
			if (post == null || !GoodsApi.text(post, "userId").equals(request.get("userId"))) {
				return Json.fail("晒单不存在");
			}
			if (request.files.isEmpty()) {
				return Json.fail("请上传图片");
			}
			JsonArray images = new JsonArray();
			for (String file : request.files) {
				images.add(GoodsApi.text(post, "shareId") + "-" + file);
			}
			post.add("images", images);
			return Json.done("晒单成功");
		}
	}

	/** A user's public profile. */
	private String userInfo(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			JsonObject data = GoodsApi.row(user, "phone", "experience", "userName", "userId", "lev=userLevel",
					"rname=realName", "location", "signature", "sex");
			data.addProperty("faceImg", "https://shop.example" + GoodsApi.text(user, "faceImg"));
			return Json.ok(data);
		}
	}

	/** The goods a user has won, newest first, with their claim state (buyStatus, shareStatus). */
	private String wonGoods(Request request) {
		if (!store.validToken(request.get("atoken"))) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		JsonArray rows = new JsonArray();
		synchronized (store) {
			List<JsonObject> found = store.where("wonGoods", "userId", request.get("userId"));
			for (int i = found.size() - 1; i >= 0; i--) {
				rows.add(GoodsApi.row(found.get(i), "productImg", "productName", "winDate", "productId", "buyStatus",
						"productPrice", "shareStatus", "winId", "productPeriod"));
			}
		}
		return Json.ok(Store.page(rows, request.get("cpage"), request.get("pagesize")));
	}

	/** The user's address for won goods that wait for one (status 1); they then wait for shipping (2). */
	private String setAddress(Request request) {
		synchronized (store) {
			if (signedOut(request)) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			JsonObject address = store.find("addresses", "id", request.get("addressId"));
			if (address == null || !GoodsApi.text(address, "userId").equals(request.get("userId"))) {
				return Json.fail("收货地址不存在");
			}
			JsonObject goods = won(request.get("userId"), request.get("productId"));
			if (goods == null || !GoodsApi.text(goods, "buyStatus").equals("1")) {
				return Json.fail("该商品已填写收货地址");
			}
			JsonObject shipTo = new JsonObject();
			for (String field : new String[] {"addressId", "province", "city", "district", "address", "zipCode",
					"consignee", "phone"}) {
				shipTo.addProperty(field, request.get(field));
			}
			goods.add("shipTo", shipTo);
			goods.addProperty("buyStatus", "2");
			return Json.ok(null);
		}
	}

	/** Confirms receipt of shipped won goods (status 3); they can then be posted (4). */
	private String receive(Request request) {
		synchronized (store) {
			if (signedOut(request)) {
				return Json.fail(CommonApi.TOKEN_ERROR);
			}
			JsonObject goods = won(request.get("userId"), request.get("productId"));
			if (goods == null || !GoodsApi.text(goods, "buyStatus").equals("3")) {
				return Json.fail("该商品还未发货");
			}
			goods.addProperty("buyStatus", "4");
			return Json.ok(null);
		}
	}
}
