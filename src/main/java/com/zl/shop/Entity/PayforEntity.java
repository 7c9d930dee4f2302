/*
 * Carries three strings for a payment request, read and written as given.
 */
package com.zl.shop.Entity;

public class PayforEntity {
	/**
	 * The accessors keep the underscores, so JavaBeans-style property names are agent_bill_id,
	 * pay_info and agent_id, matching the fields.
	 */
	private String agent_bill_id;// 支付请求订单号
	private String pay_info;
	private String agent_id;

	@Override
	public String toString() {
		return "PayforEntity [agent_bill_id=" + agent_bill_id + ", pay_info="
				+ pay_info + ", agent_id=" + agent_id + "]";
	}

	public String getAgent_bill_id() {
		return agent_bill_id;
	}

	public void setAgent_bill_id(String agent_bill_id) {
		this.agent_bill_id = agent_bill_id;
	}

	public String getPay_info() {
		return pay_info;
	}

	public void setPay_info(String pay_info) {
		this.pay_info = pay_info;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

}
