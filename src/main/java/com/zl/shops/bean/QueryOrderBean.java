package com.zl.shops.bean;

import java.io.Serializable;

/**
 * The WeChat order query result as Gson reads it; trade_state is SUCCESS, REFUND, NOTPAY, CLOSED,
 * REVOKED, USERPAYING or PAYERROR. Serializable, as it goes out in the pay result broadcast.
 */
public class QueryOrderBean implements Serializable {

	private String trade_state;

	public String getTrade_state() {
		return trade_state;
	}
}
