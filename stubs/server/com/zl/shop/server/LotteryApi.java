/*
 * Part of the stand-in server (see StubServer): the lottery-style goods (key "lottery" of
 * data.json). Each goods is sold in periods of productPrice / singlePrice shares; a buy of n
 * shares gets n of the period's codes 10000001, 10000002, ... A period whose shares are all
 * bought is drawn: the times of day of the last 50 buys of the site (12:05:09.123 gives
 * 120509123) are summed, and 10000001 + sum % shares wins; the result is announced drawSeconds
 * later, and the goods' next period opens at once. The lottery cart is paid from the balance;
 * WeChat and the third-party Alipay get a payment that nothing pays.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

class LotteryApi {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	private static final long FIRST_CODE = 10000001L;
	private final Store store;
	private final JsonObject lottery;
	private final Random random = new Random();

	LotteryApi(Store store) {
		this.store = store;
		lottery = store.data.getAsJsonObject("lottery");
		// the seeded periods sold out; a draw may add a period to the list
		for (int i = 0; i < list("periods").size(); i++) {
			JsonObject period = list("periods").get(i).getAsJsonObject();
			if (remaining(period) == 0 && !period.has("randomNumber")) {
				draw(period, LocalDateTime.parse(lastBuyTime(period), TIME));
			}
		}
	}

	void register(StubServer server) {
		server.on("/api/goods/getProductList.action", checked(this::productList));
		server.on("/api/goods/getDetail.action", checked(this::detail));
		server.on("/api/goods/getGouStatus.action", checked(this::newestPeriod));
		server.on("/api/lottery/getResultDetail.action", checked(this::result));
		server.on("/api/lottery/getCalculateDetail.action", checked(this::calculation));
		server.on("/api/goods/getRandomNumberList.action", checked(this::codes));
		server.on("/api/goods/getGoodBuyInfo.action", checked(this::periodBuys));
		server.on("/api/goods/getBuyRecord.action", checked(this::userRecords));
		server.on("/Common/Search/getSearchWord", checked(this::hotWords));
		server.on("/api/search/search.action", checked(this::search));
		server.on("/Cart/Order/pay", checked(this::pay));
		server.on("/Cart/Order/getOrderStatus", checked(this::payStatus));
	}

	/** The endpoint on the state, for a request with a token that getCode issued. */
	private StubServer.Endpoint checked(StubServer.Endpoint endpoint) {
		return request -> {
			synchronized (store) {
				return store.validToken(request.get("atoken")) ? endpoint.answer(request) : Json.fail(CommonApi.TOKEN_ERROR);
			}
		};
	}

	private JsonArray list(String name) {
		if (!lottery.has(name)) {
			lottery.add(name, new JsonArray());
		}
		return lottery.getAsJsonArray(name);
	}

	private List<JsonObject> where(String list, String field, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement element : list(list)) {
			if (GoodsApi.text(element.getAsJsonObject(), field).equals(value)) {
				found.add(element.getAsJsonObject());
			}
		}
		return found;
	}

	private JsonObject one(String list, String field, String value) {
		List<JsonObject> found = where(list, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static int number(JsonObject object, String field) {
		return Store.parse(GoodsApi.text(object, field), 0);
	}

	private JsonObject goodsOf(JsonObject period) {
		return one("goods", "productId", GoodsApi.text(period, "productId"));
	}

	private int shares(JsonObject period) {
		JsonObject goods = goodsOf(period);
		return number(goods, "productPrice") / number(goods, "singlePrice");
	}

	/** Shares bought in the period. */
	private int bought(JsonObject period) {
		int count = 0;
		for (JsonObject buy : where("buys", "spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"))) {
			count += number(buy, "buyCount");
		}
		return count;
	}

	private int remaining(JsonObject period) {
		return shares(period) - bought(period);
	}

	/** The money bought so far, as the app reads currentBuyCount and spellbuyCount. */
	private String boughtMoney(JsonObject period) {
		return String.valueOf(bought(period) * number(goodsOf(period), "singlePrice"));
	}

	private boolean announced(JsonObject period) {
		return period.has("announcedTime")
				&& !LocalDateTime.parse(GoodsApi.text(period, "announcedTime"), TIME).isAfter(LocalDateTime.now());
	}

	/** "0" on sale, "2" sold out and waiting for its announcement, "1" announced. */
	private String status(JsonObject period) {
		return !period.has("announcedTime") ? "0" : announced(period) ? "1" : "2";
	}

	/** The goods' newest period: the one on sale, as a new one opens when a period sells out. */
	private JsonObject newest(String productId) {
		JsonObject newest = null;
		for (JsonObject period : where("periods", "productId", productId)) {
			if (newest == null || number(period, "productPeriod") > number(newest, "productPeriod")) {
				newest = period;
			}
		}
		return newest;
	}

	private JsonObject period(String spellbuyProductId) {
		return one("periods", "spellbuyProductId", spellbuyProductId);
	}

	private String lastBuyTime(JsonObject period) {
		String last = "";
		for (JsonObject buy : where("buys", "spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"))) {
			last = GoodsApi.text(buy, "buyTime").compareTo(last) > 0 ? GoodsApi.text(buy, "buyTime") : last;
		}
		return last;
	}

	/** The sold-out period's draw from the last 50 buys of the site up to soldOut; opens the next period. */
	private void draw(JsonObject period, LocalDateTime soldOut) {
		List<JsonObject> buys = new ArrayList<>();
		for (JsonElement element : list("buys")) {
			if (GoodsApi.text(element.getAsJsonObject(), "buyTime").compareTo(soldOut.format(TIME)) <= 0) {
				buys.add(element.getAsJsonObject());
			}
		}
		buys.sort(Comparator.comparing((JsonObject buy) -> GoodsApi.text(buy, "buyTime")).reversed());
		JsonArray drawBuys = new JsonArray();
		long sum = 0;
		for (JsonObject buy : buys.subList(0, Math.min(50, buys.size()))) {
			String time = GoodsApi.text(buy, "buyTime");
			sum += Long.parseLong(time.substring(time.indexOf(' ') + 1).replaceAll("\\D", ""));
			JsonObject row = new JsonObject();
			row.addProperty("buyTime", time);
			row.addProperty("userName", GoodsApi.text(store.userById(GoodsApi.text(buy, "userId")), "userName"));
			drawBuys.add(row);
		}
		String winning = String.valueOf(FIRST_CODE + sum % shares(period));
		for (JsonObject buy : where("buys", "spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"))) {
			if (("," + GoodsApi.text(buy, "codes") + ",").contains("," + winning + ",")) {
				period.addProperty("winUserId", GoodsApi.text(buy, "userId"));
				period.addProperty("winBuyTime", GoodsApi.text(buy, "buyTime"));
			}
		}
		period.add("drawBuys", drawBuys);
		period.addProperty("randomNumber", winning);
		period.addProperty("announcedTime", soldOut.plusSeconds(number(lottery, "drawSeconds")).format(TIME));
		if (period.has("winUserId")) {
			store.list("wonGoods").add(wonGoods(period));
		}
		if (number(newest(GoodsApi.text(period, "productId")), "productPeriod") > number(period, "productPeriod")) {
			return;
		}
		JsonObject next = new JsonObject();
		next.addProperty("spellbuyProductId", String.valueOf(maxPeriodId() + 1));
		next.addProperty("productId", GoodsApi.text(period, "productId"));
		next.addProperty("productPeriod", String.valueOf(number(period, "productPeriod") + 1));
		list("periods").add(next);
	}

	/** The drawn period as its winner's won goods: waiting for an address (buy status 1), not shared. */
	private JsonObject wonGoods(JsonObject period) {
		JsonObject goods = goodsOf(period);
		JsonObject won = new JsonObject();
		won.addProperty("winId", GoodsApi.text(period, "randomNumber"));
		won.addProperty("userId", GoodsApi.text(period, "winUserId"));
		won.addProperty("productId", GoodsApi.text(goods, "productId"));
		won.addProperty("productName", GoodsApi.text(goods, "productName"));
		won.addProperty("productImg", GoodsApi.text(goods, "headImage"));
		won.addProperty("productPrice", GoodsApi.text(goods, "productPrice"));
		won.addProperty("productPeriod", GoodsApi.text(period, "productPeriod"));
		won.addProperty("buyNumberCount", String.valueOf(userShares(period, GoodsApi.text(period, "winUserId"))));
		won.addProperty("winDate", GoodsApi.text(period, "announcedTime"));
		won.addProperty("buyStatus", "1");
		won.addProperty("shareStatus", "-1");
		return won;
	}

	private int maxPeriodId() {
		int max = 0;
		for (JsonElement period : list("periods")) {
			max = Math.max(max, number(period.getAsJsonObject(), "spellbuyProductId"));
		}
		return max;
	}

	/** How many approved sun-list posts the goods has, as its post list shows them. */
	private int sharePosts(String productId) {
		int count = 0;
		for (JsonObject post : store.where("shares", "productId", productId)) {
			count += GoodsApi.text(post, "status").equals("2") ? 1 : 0;
		}
		return count;
	}

	/** The user's codes in the period, comma separated. */
	private String codesOf(JsonObject period, String userId) {
		List<String> codes = new ArrayList<>();
		for (JsonObject buy : where("buys", "spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"))) {
			if (GoodsApi.text(buy, "userId").equals(userId)) {
				codes.add(GoodsApi.text(buy, "codes"));
			}
		}
		return String.join(",", codes);
	}

	private int userShares(JsonObject period, String userId) {
		int count = 0;
		for (JsonObject buy : where("buys", "spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"))) {
			count += GoodsApi.text(buy, "userId").equals(userId) ? number(buy, "buyCount") : 0;
		}
		return count;
	}

	/** The current periods of the goods of a type (and style and price when given). */
	private String productList(Request request) {
		JsonArray found = new JsonArray();
		for (JsonElement element : list("goods")) {
			JsonObject goods = element.getAsJsonObject();
			if (matches(goods, "typeId", request.get("typeId")) && matches(goods, "style", request.get("style"))
					&& matches(goods, "productPrice", request.get("price"))) {
				JsonObject period = newest(GoodsApi.text(goods, "productId"));
				JsonObject row = GoodsApi.row(goods, "productPrice", "singlePrice", "headImage", "productId",
						"productName", "spellbuyLimit");
				row.addProperty("currentBuyCount", boughtMoney(period));
				row.addProperty("spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"));
				row.addProperty("status", status(period));
				row.addProperty("productPeriod", GoodsApi.text(period, "productPeriod"));
				found.add(row);
			}
		}
		return Json.ok(Store.page(found, request.get("cpage"), request.get("pagesize")));
	}

	private static boolean matches(JsonObject goods, String field, String wanted) {
		return wanted == null || wanted.isEmpty() || GoodsApi.text(goods, field).equals(wanted);
	}

	/** One period of a goods, with the winner of its previous period (lastgeter). */
	private String detail(Request request) {
		JsonObject period = period(request.get("productId"));
		if (period == null) {
			return Json.fail("该商品不存在");
		}
		JsonObject goods = goodsOf(period);
		JsonObject data = GoodsApi.row(goods, "productPrice", "singlePrice", "headImage", "productDetail",
				"spellbuyLimit", "productName", "productTitle", "productId");
		data.addProperty("shareCount", String.valueOf(sharePosts(GoodsApi.text(goods, "productId"))));
		data.addProperty("spellbuyCount", boughtMoney(period));
		data.addProperty("status", status(period));
		data.addProperty("productPeriod", GoodsApi.text(period, "productPeriod"));
		data.addProperty("spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"));
		data.addProperty("newProductPeriod", GoodsApi.text(newest(GoodsApi.text(goods, "productId")), "productPeriod"));
		data.addProperty("userId", announced(period) ? GoodsApi.text(period, "winUserId") : "");
		data.add("ltime", "2".equals(status(period)) ? new JsonPrimitive(LocalDateTime.now().until(
				LocalDateTime.parse(GoodsApi.text(period, "announcedTime"), TIME), ChronoUnit.SECONDS)) : JsonNull.INSTANCE);
		JsonObject last = null;
		for (JsonObject before : where("periods", "productId", GoodsApi.text(goods, "productId"))) {
			if (number(before, "productPeriod") == number(period, "productPeriod") - 1 && announced(before)) {
				last = winner(before);
			}
		}
		data.add("lastgeter", last == null ? new JsonArray() : last);
		JsonArray imgs = new JsonArray();
		for (JsonElement image : goods.getAsJsonArray("images")) {
			JsonObject img = new JsonObject();
			img.addProperty("piProductId", GoodsApi.text(goods, "productId"));
			img.addProperty("image", image.getAsString());
			img.addProperty("imageType", ".png");
			imgs.add(img);
		}
		data.add("imgs", imgs);
		return Json.ok(data);
	}

	/** The winner of an announced period, as lastgeter and the result read it. */
	private JsonObject winner(JsonObject period) {
		JsonObject user = store.userById(GoodsApi.text(period, "winUserId"));
		JsonObject winner = GoodsApi.row(user, "userId", "userName", "location", "userFace=faceImg");
		winner.addProperty("id", GoodsApi.text(period, "spellbuyProductId"));
		winner.addProperty("spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"));
		winner.addProperty("productImg", GoodsApi.text(goodsOf(period), "headImage"));
		winner.addProperty("buyTime", GoodsApi.text(period, "winBuyTime"));
		winner.addProperty("announcedTime", GoodsApi.text(period, "announcedTime"));
		winner.addProperty("randomNumber", GoodsApi.text(period, "randomNumber"));
		return winner;
	}

	/**
	 * Page cpage (1 if none) of the periods of a goods, named by its id or by the id of one of its
	 * periods: one period a page, the newest first.
	 */
	private String newestPeriod(Request request) {
		JsonObject period = period(request.get("productId"));
		List<JsonObject> periods = where("periods", "productId",
				period == null ? request.get("productId") : GoodsApi.text(period, "productId"));
		if (periods.isEmpty()) {
			return Json.fail("该商品不存在");
		}
		periods.sort(Comparator.comparingInt((JsonObject each) -> number(each, "productPeriod")).reversed());
		int page = Store.parse(request.get("cpage"), 1);
		if (page < 1 || page > periods.size()) {
			return Json.fail("没有更多期数了");
		}
		JsonObject newest = periods.get(page - 1);
		JsonObject data = GoodsApi.row(newest, "productPeriod", "spellbuyProductId", "gid=spellbuyProductId");
		data.addProperty("spStatus", status(newest));
		return Json.ok(data);
	}

	/** The announced result of a period (id, goId or uid). */
	private String result(Request request) {
		String id = request.get("id") != null ? request.get("id")
				: request.get("goId") != null ? request.get("goId") : request.get("uid");
		JsonObject period = period(id);
		if (period == null || !announced(period)) {
			return Json.fail("该期尚未揭晓");
		}
		JsonObject goods = goodsOf(period);
		JsonObject data = winner(period);
		data.addProperty("buyNumberCount", String.valueOf(userShares(period, GoodsApi.text(period, "winUserId"))));
		data.addProperty("randNumbers", codesOf(period, GoodsApi.text(period, "winUserId")));
		JsonObject newest = newest(GoodsApi.text(goods, "productId"));
		data.addProperty("newProductPeriod", GoodsApi.text(newest, "productPeriod"));
		JsonObject nowGou = GoodsApi.row(newest, "productPeriod", "spellbuyProductId");
		data.add("nowGou", nowGou);
		String posts = String.valueOf(sharePosts(GoodsApi.text(goods, "productId")));
		data.addProperty("shareCount", posts);
		data.addProperty("sumShow", posts);
		for (String field : new String[] {"productName", "productPrice", "productTitle", "productId", "productDetail"}) {
			data.addProperty(field, GoodsApi.text(goods, field));
		}
		data.addProperty("productPeriod", GoodsApi.text(period, "productPeriod"));
		data.add("ltime", JsonNull.INSTANCE);
		JsonArray imgs = new JsonArray();
		imgs.add("/productImg/imagezoom/" + GoodsApi.text(goods, "productId") + "/" + goods.getAsJsonArray("images").get(0).getAsString() + ".png");
		data.add("imgs", imgs);
		return Json.ok(data);
	}

	/** The buys a period's winning code was worked out from. */
	private String calculation(Request request) {
		JsonObject period = period(request.get("productId"));
		if (period == null || !announced(period)) {
			return Json.fail("该期尚未揭晓");
		}
		return Json.ok(period.get("drawBuys"));
	}

	private String codes(Request request) {
		JsonObject period = period(request.get("productId"));
		String codes = period == null ? "" : codesOf(period, request.get("userId"));
		return codes.isEmpty() ? Json.fail("没有云购记录") : Json.ok(new JsonPrimitive(codes));
	}

	/** Everyone's buys of a period, newest first. */
	private String periodBuys(Request request) {
		List<JsonObject> buys = where("buys", "spellbuyProductId", request.get("productId"));
		Collections.reverse(buys);
		JsonArray rows = new JsonArray();
		for (JsonObject buy : buys) {
			JsonObject user = store.userById(GoodsApi.text(buy, "userId"));
			JsonObject row = GoodsApi.row(buy, "buyCount", "buyDate=buyTime", "ip_location", "userId");
			row.addProperty("buyMoney", String.valueOf(number(buy, "buyCount") * number(goodsOf(period(request.get("productId"))), "singlePrice")));
			row.addProperty("userFace", GoodsApi.text(user, "faceImg"));
			row.addProperty("userName", GoodsApi.text(user, "userName"));
			rows.add(row);
		}
		return Json.ok(Store.page(rows, request.get("cpage"), request.get("pagesize")));
	}

	/** The periods a user bought in, the newest buy first; type "1" those not announced, "2" those announced. */
	private String userRecords(Request request) {
		String userId = request.get("userId");
		List<JsonObject> buys = where("buys", "userId", userId);
		Collections.reverse(buys);
		List<String> seen = new ArrayList<>();
		JsonArray rows = new JsonArray();
		for (JsonObject buy : buys) {
			JsonObject period = period(GoodsApi.text(buy, "spellbuyProductId"));
			String type = request.get("type") == null ? "" : request.get("type");
			if (seen.contains(GoodsApi.text(period, "spellbuyProductId"))
					|| type.equals("1") && announced(period) || type.equals("2") && !announced(period)) {
				continue;
			}
			seen.add(GoodsApi.text(period, "spellbuyProductId"));
			JsonObject goods = goodsOf(period);
			JsonObject row = GoodsApi.row(goods, "productName", "productImg=headImage", "productPrice");
			row.addProperty("buyTime", GoodsApi.text(buy, "buyTime"));
			row.addProperty("buyCount", String.valueOf(userShares(period, userId)));
			row.addProperty("spellbuyCount", boughtMoney(period));
			row.addProperty("spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"));
			row.addProperty("productPeriod", GoodsApi.text(period, "productPeriod"));
			boolean known = announced(period);
			row.add("winUserId", known ? new JsonPrimitive(GoodsApi.text(period, "winUserId")) : JsonNull.INSTANCE);
			row.addProperty("winUser", known ? GoodsApi.text(store.userById(GoodsApi.text(period, "winUserId")), "userName") : "");
			row.addProperty("winNumber", known ? GoodsApi.text(period, "randomNumber") : "0");
			row.addProperty("winDate", GoodsApi.text(period, "announcedTime"));
			rows.add(row);
		}
		return Json.ok(Store.page(rows, request.get("cpage"), request.get("pagesize")));
	}

	/** The words searched most, most first. */
	private String hotWords(Request request) {
		List<JsonObject> words = new ArrayList<>();
		list("searchWords").forEach(word -> words.add(word.getAsJsonObject()));
		words.sort(Comparator.comparing((JsonObject word) -> number(word, "count")).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject word : words.subList(0, Math.min(10, words.size()))) {
			data.add(GoodsApi.text(word, "word"));
		}
		return Json.ok(data);
	}

	/** The current periods of the goods whose name or title holds the keyword; counts the keyword. */
	private String search(Request request) {
		String keyword = request.get("keyword") == null ? "" : request.get("keyword").trim();
		if (keyword.isEmpty()) {
			return Json.fail("请输入搜索内容");
		}
		JsonObject word = one("searchWords", "word", keyword);
		if (word == null) {
			word = new JsonObject();
			word.addProperty("word", keyword);
			list("searchWords").add(word);
		}
		word.addProperty("count", String.valueOf(number(word, "count") + ("1".equals(request.get("cpage")) ? 1 : 0)));
		JsonArray found = new JsonArray();
		for (JsonElement element : list("goods")) {
			JsonObject goods = element.getAsJsonObject();
			if ((GoodsApi.text(goods, "productName") + GoodsApi.text(goods, "productTitle")).contains(keyword)) {
				JsonObject period = newest(GoodsApi.text(goods, "productId"));
				JsonObject row = GoodsApi.row(goods, "productPrice", "fkProductId=productId", "spellbuyLimit",
						"productName", "headImage");
				row.addProperty("spellbuyCount", boughtMoney(period));
				row.addProperty("spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"));
				found.add(row);
			}
		}
		JsonObject sum = new JsonObject();
		sum.addProperty("sum", String.valueOf(found.size()));
		JsonArray sums = new JsonArray();
		sums.add(sum);
		JsonObject data = new JsonObject();
		data.add("sum", sums);
		data.add("products", Store.page(found, request.get("cpage"), request.get("pagesize")));
		return Json.ok(data);
	}

	/**
	 * Pays the lottery cart [{spellbuyProductId, productId, number, productPeriod}]: payName ""
	 * from the balance, which buys the codes at once; "WeixinApppay" or "TfbAlipay" makes a
	 * payment to be paid through that service.
	 */
	private String pay(Request request) {
		JsonObject user = store.signedIn(request.get("userId"), request.get("utoken"));
		if (user == null) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		JsonArray cart = JsonParser.parseString(request.get("cart")).getAsJsonArray();
		if (cart.size() == 0) {
			return Json.fail("购物车是空的");
		}
		BigDecimal amount = BigDecimal.ZERO;
		for (JsonElement element : cart) {
			JsonObject line = element.getAsJsonObject();
			JsonObject period = period(GoodsApi.text(line, "spellbuyProductId"));
			int wanted = number(line, "number");
			if (period == null || !"0".equals(status(period))) {
				return Json.fail("第" + GoodsApi.text(line, "productPeriod") + "期已满员，请参与最新一期");
			}
			JsonObject goods = goodsOf(period);
			int limit = number(goods, "spellbuyLimit");
			if (wanted <= 0 || wanted > remaining(period)) {
				return Json.fail(GoodsApi.text(goods, "productName") + "剩余" + remaining(period) + "人次");
			}
			if (limit > 0 && userShares(period, GoodsApi.text(user, "userId")) + wanted > limit) {
				return Json.fail(GoodsApi.text(goods, "productName") + "限购" + limit + "人次");
			}
			amount = amount.add(new BigDecimal(wanted * number(goods, "singlePrice")));
		}
		String payName = request.get("payName") == null ? "" : request.get("payName");
		if (payName.equals("WeixinApppay")) {
			return new PayApi(store).pay(GoodsApi.text(user, "userId"), cart, amount, "weixin", "云购");
		} else if (payName.equals("TfbAlipay")) {
			JsonObject payment = new PayApi(store).payment(GoodsApi.text(user, "userId"), cart, amount, "tfbalipay");
			JsonObject data = GoodsApi.row(payment, "agent_bill_id=outTradeNo");
			data.addProperty("agent_id", "1664502");
			data.addProperty("qrcode", "https://shop.example/pay/tfb?agent_bill_id=" + GoodsApi.text(payment, "outTradeNo"));
			return Json.ok(new JsonPrimitive(Json.GSON.toJson(data)));
		} else if (!payName.isEmpty()) {
			return Json.fail("请选择支付方式");
		}
		BigDecimal balance = new BigDecimal(GoodsApi.text(user, "balance"));
		if (balance.compareTo(amount) < 0) {
			return Json.fail("余额不足，请充值");
		}
		user.addProperty("balance", balance.subtract(amount).toPlainString());
		for (JsonElement element : cart) {
			buy(period(GoodsApi.text(element.getAsJsonObject(), "spellbuyProductId")), user,
					number(element.getAsJsonObject(), "number"));
		}
		return Json.done("云购成功，共" + amount.toPlainString() + "元");
	}

	/** Records a buy of count shares with codes drawn at random from those left; draws a sold-out period. */
	private void buy(JsonObject period, JsonObject user, int count) {
		List<Long> free = new ArrayList<>();
		for (long code = FIRST_CODE; code < FIRST_CODE + shares(period); code++) {
			free.add(code);
		}
		for (JsonObject buy : where("buys", "spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"))) {
			for (String code : GoodsApi.text(buy, "codes").split(",")) {
				free.remove(Long.valueOf(code));
			}
		}
		Collections.shuffle(free, random);
		List<String> codes = new ArrayList<>();
		for (Long code : free.subList(0, count)) {
			codes.add(String.valueOf(code));
		}
		LocalDateTime now = LocalDateTime.now();
		JsonObject buy = new JsonObject();
		buy.addProperty("spellbuyProductId", GoodsApi.text(period, "spellbuyProductId"));
		buy.addProperty("userId", GoodsApi.text(user, "userId"));
		buy.addProperty("buyCount", String.valueOf(count));
		buy.addProperty("buyTime", now.format(TIME));
		buy.addProperty("ip_location", GoodsApi.text(user, "location"));
		buy.addProperty("codes", String.join(",", codes));
		list("buys").add(buy);
		if (remaining(period) == 0) {
			draw(period, now);
		}
	}

	/** code "1" once the payment of orderId is paid. */
	private String payStatus(Request request) {
		if (store.signedIn(request.get("userId"), request.get("utoken")) == null) {
			return Json.fail(CommonApi.TOKEN_ERROR);
		}
		JsonObject payment = store.find("payments", "outTradeNo", request.get("orderId"));
		if (payment == null || !GoodsApi.text(payment, "userId").equals(request.get("userId"))) {
			return Json.fail("订单不存在");
		}
		return "SUCCESS".equals(GoodsApi.text(payment, "state")) ? Json.done("支付成功")
				: Json.fail("订单未支付");
	}
}
