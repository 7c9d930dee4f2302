/*
 * Serves both row kinds with one class; readers tell them apart only by testing month for null,
 * and should not expect bill fields on a header row.
 */
package com.zl.shop.Entity;

/**
 * One row of the past bills list: a year header (month null) or one month's bill.
 */
public class MyHisBillItemEntity {

	private String year;
	private String month;
	private String startBillDate;
	private String endBillDate;
	private String amount;
	/**
	 * A String rather than a boolean, so a completion check is a text comparison and a null value
	 * equals no expected text.
	 */
	private String isCompleted;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getStartBillDate() {
		return startBillDate;
	}

	public void setStartBillDate(String startBillDate) {
		this.startBillDate = startBillDate;
	}

	public String getEndBillDate() {
		return endBillDate;
	}

	public void setEndBillDate(String endBillDate) {
		this.endBillDate = endBillDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getIsCompleted() {
		return isCompleted;
	}

	public void setIsCompleted(String isCompleted) {
		this.isCompleted = isCompleted;
	}
}
