/*
 * Holds one single-product order as fifteen strings: order fields, product fields, amounts and an
 * image path. It has plain getters and setters and no checks.
 */
package com.zl.shop.Entity;

/**
 * Unlike MyZongHeOrderEntity, it does not implement Serializable, so it cannot be passed where
 * Java serialization is required.
 */
public class OrderEntity {
	private String goId;
	private String goNo;
	private String giId;
	private String giName;
	private String giDescription;
	private String giMarketPrice;
	/**
	 * The count and every amount are strings, and nothing here parses them. Nothing checks that
	 * goTotalAmount, goRealAmount, goLimitAmount and monthlyPayment agree with goCount or
	 * giMarketPrice, so callers parse and compute before arithmetic.
	 */
	private String goCount;
	private String monthlyPayment;
	private String goLimitAmount;
	private String goRealAmount;
	private String goTotalAmount;
	/**
	 * The order time is text in whatever format the source supplies, so ordering orders by it
	 * compares strings.
	 */
	private String goOrderTime;
	private String goPayWay;
	private String goStatus;
	private String giPath;

	@Override
	public String toString() {
		// Prints all fifteen fields in declaration order, bracket style, with values unquoted. An
		// unset field therefore shows the word null and an empty one shows nothing.
		return "OrderEntity [goId=" + goId + ", goNo=" + goNo + ", giId="
				+ giId + ", giName=" + giName + ", giDescription="
				+ giDescription + ", giMarketPrice=" + giMarketPrice
				+ ", goCount=" + goCount + ", monthlyPayment=" + monthlyPayment
				+ ", goLimitAmount=" + goLimitAmount + ", goRealAmount="
				+ goRealAmount + ", goTotalAmount=" + goTotalAmount
				+ ", goOrderTime=" + goOrderTime + ", goPayWay=" + goPayWay
				+ ", goStatus=" + goStatus + ", giPath=" + giPath + "]";
	}

	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public String getGoNo() {
		return goNo;
	}

	public void setGoNo(String goNo) {
		this.goNo = goNo;
	}

	public String getGiId() {
		return giId;
	}

	public void setGiId(String giId) {
		this.giId = giId;
	}

	public String getGiName() {
		return giName;
	}

	public void setGiName(String giName) {
		this.giName = giName;
	}

	public String getGiDescription() {
		return giDescription;
	}

	public void setGiDescription(String giDescription) {
		this.giDescription = giDescription;
	}

	public String getGiMarketPrice() {
		return giMarketPrice;
	}

	public void setGiMarketPrice(String giMarketPrice) {
		this.giMarketPrice = giMarketPrice;
	}

	public String getGoCount() {
		return goCount;
	}

	public void setGoCount(String goCount) {
		this.goCount = goCount;
	}

	public String getMonthlyPayment() {
		return monthlyPayment;
	}

	public void setMonthlyPayment(String monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
	}

	public String getGoLimitAmount() {
		return goLimitAmount;
	}

	public void setGoLimitAmount(String goLimitAmount) {
		this.goLimitAmount = goLimitAmount;
	}

	public String getGoRealAmount() {
		return goRealAmount;
	}

	public void setGoRealAmount(String goRealAmount) {
		this.goRealAmount = goRealAmount;
	}

	public String getGoTotalAmount() {
		return goTotalAmount;
	}

	public void setGoTotalAmount(String goTotalAmount) {
		this.goTotalAmount = goTotalAmount;
	}

	public String getGoOrderTime() {
		return goOrderTime;
	}

	public void setGoOrderTime(String goOrderTime) {
		this.goOrderTime = goOrderTime;
	}

	public String getGoPayWay() {
		return goPayWay;
	}

	public void setGoPayWay(String goPayWay) {
		this.goPayWay = goPayWay;
	}

	public String getGoStatus() {
		return goStatus;
	}

	public void setGoStatus(String goStatus) {
		this.goStatus = goStatus;
	}

	public String getGiPath() {
		return giPath;
	}

	public void setGiPath(String giPath) {
		this.giPath = giPath;
	}
}
