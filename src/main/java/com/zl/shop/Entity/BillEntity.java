package com.zl.shop.Entity;

/**
 * One transaction of a bill (billingDetails accountBillList): order, goods, amount and pay time.
 */
public class BillEntity {

	private String goId;
	private String goodsName;
	private String payAmount;
	private String payTime;

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
