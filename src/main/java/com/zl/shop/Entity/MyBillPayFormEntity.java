/*
 * Holds the fields of a bill payment form as strings, set and read one by one with no validation.
 */
package com.zl.shop.Entity;

public class MyBillPayFormEntity {
	private String userId;//用户ID
	private String amount; //本期账单金额
	/**
	 * amount, interest and allAmount are independent strings, and no method here adds them.
	 * Whoever fills the form must supply allAmount already computed.
	 */
	private String interest;// 计算利息
	private String allAmount;//所有金额
	private String statementDate;//还款日
	private String goPayWay;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getAllAmount() {
		return allAmount;
	}

	public void setAllAmount(String allAmount) {
		this.allAmount = allAmount;
	}

	public String getStatementDate() {
		return statementDate;
	}

	public void setStatementDate(String statementDate) {
		this.statementDate = statementDate;
	}

	public String getGoPayWay() {
		return goPayWay;
	}

	public void setGoPayWay(String goPayWay) {
		this.goPayWay = goPayWay;
	}

	@Override
	public String toString() {
		// Unlike the list entities that quote their values, this uses bracket style with unquoted
		// values. An unset field and the text null therefore print the same.
		return "MyBillPayFormEntity [userId=" + userId + ", amount=" + amount
				+ ", interest=" + interest + ", allAmount=" + allAmount
				+ ", statementDate=" + statementDate + ", goPayWay=" + goPayWay
				+ "]";
	}
	
	

}
