package com.zl.shop.Entity;

/**
 * One line of the balance or points details: when, what kind of payment, and the amount.
 */
public class AccountDetailsEntity {

	private String date;
	private String interfaceType;
	private String money;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
