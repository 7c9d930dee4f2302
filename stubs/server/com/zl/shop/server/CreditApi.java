/*
 * Part of the stand-in server (see StubServer): the shop's credit: real-name authentication, the
 * banks a card is from, credit-limit applications and the limit's history ("creditFlows"), shop
 * cards ("shopCards"), wanyongjin (cash credit) applications ("wanyongjin"), bills by month
 * ("creditBills") with the orders paid on credit since the last bill, and repaying a bill online.
 * The user's own fields (urAuthStartus, limitAmount, surplusAmount, urWanyongjinAmount, ...) are
 * what the mine tab's summary reads.
 */
package com.zl.shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class CreditApi {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** Interest on an overdue bill, per day. */
	private static final BigDecimal DAILY_INTEREST = new BigDecimal("0.0005");
	private final Store store;
	private final UserApi users;
	private final PayApi pay;

	CreditApi(Store store, UserApi users) {
		this.store = store;
		this.users = users;
		this.pay = new PayApi(store);
	}

	void register(StubServer server) {
		server.on("/api/certification/uploadUsercertification.action", this::certify);
		server.on("/api/zlygCommon/getBankInfo.action", r -> Json.ok(store.list("banks")));
		server.on("/api/userAmountApply/toUserAmountApply.action", this::canApply);
		server.on("/api/userAmountApply/userAmountApply.action", this::apply);
		server.on("/api/certification/limitedAmountFlow.action", this::flows);
		server.on("/api/wanyongjin/initWanyongjinApply.action", r -> wanyongjin(r, false));
		server.on("/api/wanyongjin/wanyongjinApply.action", r -> wanyongjin(r, true));
		server.on("/api/wanyongjin/getWanyongjinApplyFlow.action", this::wanyongjinRecords);
		server.on("/api/certification/isBindCard.action", this::isBound);
		server.on("/api/certification/bindCard.action", this::bind);
		server.on("/api/certification/billingDetails.action", this::bill);
		server.on("/api/certification/findHistoryBill.action", this::history);
		server.on("/api/ repay/initIndependentRepayment.action", this::repayment);
		server.on("/api/repay/independentRepayment.action", this::repay);
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** Real-name authentication: the user's name, ID card, pay password and bank card, with three photos. */
	private String certify(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			String status = GoodsApi.text(user, "urAuthStartus");
			if (status.equals("01")) {
				return Json.fail("您的资料正在审核中");
			}
			if (status.equals("02")) {
				return Json.fail("您已通过认证");
			}
			if (status.equals("04")) {
				return Json.fail("您的账户已冻结，请联系客服！");
			}
			for (String field : new String[] {"userName", "idCard", "phone", "payPassWord", "accountName", "bankId"}) {
				if (empty(request.get(field))) {
					return Json.fail("认证资料不完整");
				}
			}
			if (store.find("banks", "biBankCd", request.get("bankCode")) == null) {
				return Json.fail("请添加开户行");
			}
			if (request.files("idCardPic") < 3) {
				return Json.fail("请上传身份证正反面及手持身份证照片");
			}
			user.addProperty("realName", request.get("userName"));
			user.addProperty("idCard", request.get("idCard"));
			user.addProperty("mail", request.get("email"));
			user.addProperty("payPassword", request.get("payPassWord"));
			JsonObject card = new JsonObject();
			for (String field : new String[] {"bankCode", "bankName", "bankId", "accountName", "phone"}) {
				card.addProperty(field, request.get(field));
			}
			user.add("bankCard", card);
			user.addProperty("urAuthStartus", "01");
			user.addProperty("urAuthReason", "");
			return Json.ok(new JsonObject());
		}
	}

	/** Whether the user may apply for a credit limit: "1" yes, "0" applied already, "-1" not authenticated. */
	private String canApply(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("uaaUserId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			return applyRefusal(user, request.get("uaaApplyType"));
		}
	}

	private String applyRefusal(JsonObject user, String type) {
		if (!GoodsApi.text(user, "urAuthStartus").equals("02")) {
			JsonObject reply = new JsonObject();
			reply.addProperty("code", "-1");
			reply.addProperty("message", "请先完成实名认证");
			return Json.GSON.toJson(reply);
		}
		for (JsonObject apply : store.where("amountApplies", "uaaUserId", GoodsApi.text(user, "userId"))) {
			if (GoodsApi.text(apply, "uaaApplyType").equals(type)) {
				return Json.fail("您已提交过申请，请勿重复申请");
			}
		}
		return Json.done("可以申请");
	}

	/**
	 * A credit-limit application, decided at once: 1000 for every 10000 of the annual income
	 * given, at least 1000 and at most 20000; it raises the limit and what is left of it.
	 */
	private String apply(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("uaaUserId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			String refusal = applyRefusal(user, request.get("uaaApplyType"));
			if (!JsonParser.parseString(refusal).getAsJsonObject().get("code").getAsString().equals("1")) {
				return refusal;
			}
			if (empty(request.get("uaaFamilyName")) || empty(request.get("uaaFamilyRelation"))
					|| empty(request.get("uaaFamilyPhone"))) {
				return Json.fail("请填写亲属信息");
			}
			JsonObject apply = new JsonObject();
			for (String field : new String[] {"uaaUserId", "uaaApplyType", "uaaMaritalStatus", "uaaEducationalStatus",
					"uaaFamilyName", "uaaFamilyRelation", "uaaFamilyPhone", "uaaCompanyName", "uaaDepartment",
					"uaaAnnualIncome", "uaaCompanyAddress", "uaaCompanyPhone", "uaaHousingSituation",
					"uaaCurrentAddress", "uaaSchoolName", "uaaAcademy", "uaaStudentNo", "uaaFamilyAddress"}) {
				apply.addProperty(field, request.get(field) == null ? "" : request.get(field));
			}
			apply.addProperty("files", String.valueOf(request.files("amountApplyFiles")));
			long income = Store.parse(request.get("uaaAnnualIncome"), 0);
			BigDecimal granted = new BigDecimal(Math.max(1000, Math.min(20000, income / 10000 * 1000))).setScale(2);
			apply.addProperty("amount", granted.toPlainString());
			store.list("amountApplies").add(apply);
			user.addProperty("limitAmount", amount(user, "limitAmount").add(granted).toPlainString());
			user.addProperty("surplusAmount", amount(user, "surplusAmount").add(granted).toPlainString());
			flow(user, granted, "01", "10", "额度申请通过");
			return Json.ok(new JsonObject());
		}
	}

	private static BigDecimal amount(JsonObject object, String field) {
		return decimal(GoodsApi.text(object, field), BigDecimal.ZERO);
	}

	/** text as a number, or otherwise when it is none. */
	static BigDecimal decimal(String text, BigDecimal otherwise) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** A change of the user's credit limit: type "00" spends it, others add to it; way as the history reads it. */
	private void flow(JsonObject user, BigDecimal amount, String type, String way, String content) {
		JsonObject flow = new JsonObject();
		flow.addProperty("userId", GoodsApi.text(user, "userId"));
		flow.addProperty("lafAmount", amount.toPlainString());
		flow.addProperty("lafTime", LocalDateTime.now().format(TIME));
		flow.addProperty("laftype", type);
		flow.addProperty("lafWay", way);
		flow.addProperty("tdContent", content);
		store.list("creditFlows").add(flow);
	}

	/** The history of the user's credit limit, newest first, by page: its changes and the orders paid on it. */
	private String flows(Request request) {
		synchronized (store) {
			if (store.userById(request.get("userId")) == null) {
				return Json.fail("用户不存在");
			}
			List<JsonObject> mine = new ArrayList<>();
			for (JsonObject flow : store.where("creditFlows", "userId", request.get("userId"))) {
				mine.add(GoodsApi.row(flow, "lafAmount", "lafTime", "laftype", "lafWay", "tdContent"));
			}
			// and what the user paid on credit online
			for (JsonObject item : paidOnCredit(request.get("userId"))) {
				JsonObject flow = GoodsApi.row(item, "lafAmount=payAmount", "lafTime=payTime", "tdContent=goodsName");
				flow.addProperty("laftype", "00");
				flow.addProperty("lafWay", "00");
				mine.add(flow);
			}
			mine.sort((a, b) -> GoodsApi.text(b, "lafTime").compareTo(GoodsApi.text(a, "lafTime")));
			JsonArray all = new JsonArray();
			mine.forEach(all::add);
			return Json.ok(Store.pageOf(all, request.get("pageNo"), request.get("pageSize")));
		}
	}

	/**
	 * Wanyongjin: whether the user may apply (an authenticated user with an amount offered and no
	 * application under review), and applying for the amount in 1, 2, 3 or 6 instalments.
	 */
	private String wanyongjin(Request request, boolean apply) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null) {
				return Json.fail("用户不存在");
			}
			if (!GoodsApi.text(user, "urAuthStartus").equals("02")) {
				return Json.fail("请先完成实名认证");
			}
			BigDecimal offered = amount(user, "urWanyongjinAmount");
			if (offered.signum() <= 0) {
				return Json.fail("您暂时没有可申请的万用金额度");
			}
			for (JsonObject record : store.where("wanyongjin", "userId", request.get("userId"))) {
				if (GoodsApi.text(record, "ipcIsCompleted").equals("00")) {
					return Json.fail("您的万用金申请正在审核中，请耐心等待");
				}
			}
			if (!apply) {
				return Json.ok(new JsonObject());
			}
			if (!Arrays.asList("1", "2", "3", "6").contains(request.get("waPeriods"))) {
				return Json.fail("请选择期数");
			}
			JsonObject record = new JsonObject();
			record.addProperty("waId", String.valueOf(70001 + store.list("wanyongjin").size()));
			record.addProperty("userId", request.get("userId"));
			record.addProperty("waAmount", offered.toPlainString());
			record.addProperty("waPeriods", request.get("waPeriods"));
			record.addProperty("waApplyTime", LocalDateTime.now().format(TIME));
			record.addProperty("ipcIsCompleted", "00");
			store.list("wanyongjin").add(record);
			user.addProperty("urWanyongjinStatus", "01");
			return Json.ok(new JsonObject());
		}
	}

	private String wanyongjinRecords(Request request) {
		synchronized (store) {
			List<JsonObject> mine = store.where("wanyongjin", "userId", request.get("userId"));
			Collections.reverse(mine);
			JsonArray found = new JsonArray();
			for (JsonObject record : mine) {
				found.add(GoodsApi.row(record, "waId", "waAmount", "waApplyTime", "waPeriods", "ipcIsCompleted"));
			}
			return Json.ok(found);
		}
	}

	/** The number of a shop card in groups of four, as the bound-card page shows it. */
	private static String grouped(String cardNo) {
		return cardNo.replaceAll("(\\d{4})(?=\\d)", "$1 ");
	}

	/** Whether the user has bound a shop card: flag "1" and its number, else flag "0". */
	private String isBound(Request request) {
		synchronized (store) {
			if (store.userById(request.get("userId")) == null) {
				return Json.fail("用户不存在");
			}
			JsonObject card = store.find("shopCards", "userId", request.get("userId"));
			JsonObject reply = new JsonObject();
			reply.addProperty("code", "1");
			reply.addProperty("message", "成功");
			reply.addProperty("flag", card == null ? "0" : "1");
			if (card != null) {
				reply.addProperty("cardNo", grouped(GoodsApi.text(card, "cardNo")));
			}
			return Json.GSON.toJson(reply);
		}
	}

	/** Binds one of the shop's cards to the user, with the SMS code last sent to the user's phone. */
	private String bind(Request request) {
		synchronized (store) {
			JsonObject user = store.userById(request.get("userId"));
			if (user == null || !GoodsApi.text(user, "phone").equals(request.get("phone"))) {
				return Json.fail("用户不存在");
			}
			String code;
			synchronized (users.vcodes) {
				code = users.vcodes.get(request.get("phone"));
			}
			if (code == null || !code.equals(request.get("code"))) {
				return Json.fail("验证码错误");
			}
			if (store.find("shopCards", "userId", request.get("userId")) != null) {
				return Json.fail("您已绑定会员卡");
			}
			JsonObject card = store.find("shopCards", "cardNo", request.get("cardNo"));
			if (card == null) {
				return Json.fail("卡号不存在");
			}
			if (!GoodsApi.text(card, "userId").isEmpty()) {
				return Json.fail("该卡已被绑定");
			}
			card.addProperty("userId", request.get("userId"));
			return Json.ok(new JsonObject());
		}
	}

	/** The user's bill of a month ("2026-11" or "2026-011"), or the latest when month is empty. */
	private JsonObject billOf(String userId, String month) {
		JsonObject found = null;
		for (JsonObject bill : store.where("creditBills", "userId", userId)) {
			int year = Store.parse(GoodsApi.text(bill, "year"), 0);
			int number = Store.parse(GoodsApi.text(bill, "month"), 0);
			if (empty(month)) {
				if (found == null || year * 100 + number > Store.parse(GoodsApi.text(found, "year"), 0) * 100
						+ Store.parse(GoodsApi.text(found, "month"), 0)) {
					found = bill;
				}
			} else {
				String[] parts = month.split("-");
				if (parts.length == 2 && Store.parse(parts[0], -1) == year && Store.parse(parts[1], -1) == number) {
					found = bill;
				}
			}
		}
		return found;
	}

	private static BigDecimal total(JsonObject bill) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement item : bill.getAsJsonArray("items")) {
			total = total.add(amount(item.getAsJsonObject(), "payAmount"));
		}
		return total;
	}

	/** The last day to repay a bill: its accountDay in its month. */
	private static LocalDate due(JsonObject bill) {
		return LocalDate.of(Store.parse(GoodsApi.text(bill, "year"), 2000), Store.parse(GoodsApi.text(bill, "month"), 1),
				Store.parse(GoodsApi.text(bill, "accountDay"), 1));
	}

	/** Days an unpaid bill is past its last day to repay. */
	private static long overdueDays(JsonObject bill) {
		if (GoodsApi.text(bill, "isCompleted").equals("01")) {
			return 0;
		}
		return Math.max(0, ChronoUnit.DAYS.between(due(bill), LocalDate.now()));
	}

	/** The user's orders paid with a part on the credit limit, as bill items: goId, goodsName, payAmount, payTime. */
	private List<JsonObject> paidOnCredit(String userId) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject order : store.where("orders", "userId", userId)) {
			String status = GoodsApi.text(order, "status");
			if (status.equals("00") || status.equals("07") || amount(order, "goLimitAmount").signum() <= 0) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("goId", GoodsApi.text(order, "goId"));
			JsonArray goods = order.has("goods") ? order.getAsJsonArray("goods") : new JsonArray();
			item.addProperty("goodsName", goods.size() == 0 ? GoodsApi.text(order, "goShopName")
					: GoodsApi.text(goods.get(0).getAsJsonObject(), "giName"));
			item.addProperty("payAmount", amount(order, "goLimitAmount").setScale(2).toPlainString());
			item.addProperty("payTime", order.has("goPayTime") ? GoodsApi.text(order, "goPayTime")
					: GoodsApi.text(order, "goOrderTime"));
			items.add(item);
		}
		return items;
	}

	/** The items paid on credit that no bill holds yet. */
	private JsonArray unbilled(String userId) {
		List<String> billed = new ArrayList<>();
		for (JsonObject bill : store.where("creditBills", "userId", userId)) {
			for (JsonElement item : bill.getAsJsonArray("items")) {
				billed.add(GoodsApi.text(item.getAsJsonObject(), "goId"));
			}
		}
		JsonArray items = new JsonArray();
		for (JsonObject item : paidOnCredit(userId)) {
			if (!billed.contains(GoodsApi.text(item, "goId"))) {
				items.add(item);
			}
		}
		return items;
	}

	/** billType "01": a bill (the latest when billDate is empty); "00": what is not billed yet. */
	private String bill(Request request) {
		synchronized (store) {
			String userId = request.get("userId");
			if (store.userById(userId) == null) {
				return Json.fail("用户不存在");
			}
			JsonObject data = new JsonObject();
			if ("00".equals(request.get("billType"))) {
				JsonArray items = unbilled(userId);
				if (items.size() == 0) {
					return Json.ok(new JsonArray());
				}
				data.add("accountBillList", items);
				return Json.ok(data);
			}
			JsonObject bill = billOf(userId, request.get("billDate"));
			if (bill == null) {
				return Json.ok(new JsonArray());
			}
			data.addProperty("accountYear", GoodsApi.text(bill, "year"));
			data.addProperty("accountMounth", GoodsApi.text(bill, "month"));
			data.addProperty("accountDay", GoodsApi.text(bill, "accountDay"));
			data.addProperty("isCompleted", GoodsApi.text(bill, "isCompleted"));
			data.addProperty("paymentCount", String.valueOf(bill.getAsJsonArray("items").size()));
			data.addProperty("totalAmount", total(bill).toPlainString());
			data.addProperty("overdueDate", String.valueOf(overdueDays(bill)));
			data.add("accountBillList", bill.getAsJsonArray("items"));
			return Json.ok(data);
		}
	}

	/** Every bill of the user, grouped by year, newest first. */
	private String history(Request request) {
		synchronized (store) {
			if (store.userById(request.get("userId")) == null) {
				return Json.fail("用户不存在");
			}
			List<JsonObject> bills = store.where("creditBills", "userId", request.get("userId"));
			bills.sort((a, b) -> due(b).compareTo(due(a)));
			JsonObject data = new JsonObject();
			for (JsonObject bill : bills) {
				String year = GoodsApi.text(bill, "year");
				if (!data.has(year)) {
					data.add(year, new JsonArray());
				}
				JsonObject row = GoodsApi.row(bill, "year", "month", "startBillDate", "endBillDate", "isCompleted");
				row.addProperty("amount", total(bill).toPlainString());
				data.getAsJsonArray(year).add(row);
			}
			return Json.ok(data);
		}
	}

	/** What repaying an unpaid bill takes: its amount and the interest of the days it is overdue. */
	private JsonObject repayment(JsonObject bill, String userId) {
		BigDecimal amount = total(bill);
		long days = overdueDays(bill);
		BigDecimal interest = amount.multiply(DAILY_INTEREST).multiply(new BigDecimal(days)).setScale(2, RoundingMode.HALF_UP);
		JsonObject data = new JsonObject();
		data.addProperty("userId", userId);
		data.addProperty("statementDate", GoodsApi.text(bill, "year") + "-" + GoodsApi.text(bill, "month"));
		data.addProperty("amount", amount.toPlainString());
		data.addProperty("interest", interest.toPlainString());
		data.addProperty("allAmount", amount.add(interest).toPlainString());
		data.addProperty("overDay", String.valueOf(days));
		data.addProperty("overdue", days > 0 ? "1" : "0");
		return data;
	}

	private JsonObject unpaidBill(Request request) {
		JsonObject bill = billOf(request.get("userId"), request.get("statementDate"));
		return bill == null || GoodsApi.text(bill, "isCompleted").equals("01") ? null : bill;
	}

	private String repayment(Request request) {
		synchronized (store) {
			if (store.userById(request.get("userId")) == null) {
				return Json.fail("用户不存在");
			}
			JsonObject bill = unpaidBill(request);
			return bill == null ? Json.fail("该账单无需还款") : Json.ok(repayment(bill, request.get("userId")));
		}
	}

	/** Repays a bill online: a payment of what the bill takes, by WeChat Pay ("00") or Alipay ("01"). */
	private String repay(Request request) {
		synchronized (store) {
			String userId = request.get("userId");
			if (store.userById(userId) == null) {
				return Json.fail("用户不存在");
			}
			JsonObject bill = unpaidBill(request);
			if (bill == null) {
				return Json.fail("该账单无需还款");
			}
			JsonObject due = repayment(bill, userId);
			if (amount(due, "allAmount").compareTo(decimal(request.get("allAmount"), BigDecimal.ONE.negate())) != 0) {
				return Json.fail("还款金额有误");
			}
			String way = "00".equals(request.get("goPayWay")) ? "weixin" : "01".equals(request.get("goPayWay")) ? "alipay" : "";
			return pay.pay(userId, new JsonArray(), amount(due, "allAmount"), way,
					"账单还款" + GoodsApi.text(due, "statementDate"));
		}
	}
}
