package com.zl.shop.Entity;

/**
 * A balance top-up order from charge.action: the amount, the order id and the outside trade number
 * to pay.
 */
public class PayBiz {

	private String money;
	private String orderid;
	private String outTradeNo;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
