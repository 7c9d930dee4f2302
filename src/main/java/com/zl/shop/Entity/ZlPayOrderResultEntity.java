/*
 * Carries the same payment fields as ZlPayOrderDetailsEntity plus moOrderNo and payTime, all as
 * strings with plain accessors. Unlike that class it does not implement Serializable. No field is
 * parsed or validated here, so the amount, time and result code stay in whatever text form they
 * were set with.
 */
package com.zl.shop.Entity;

public class ZlPayOrderResultEntity {
	private String miKey;
	private String mpLabel;
	private String nonceStr;
	private String moAmount;
	/**
	 * Present here but absent from ZlPayOrderDetailsEntity, so converting between the two loses or
	 * must supply this value.
	 */
	private String moOrderNo;
	private String moTransactionNo;
	/**
	 * Kept as text; no date parsing happens here, so ordering or comparing times requires parsing
	 * it first.
	 */
	private String payTime;
	private String resultCode;
	private String resultDescription;
	private String sign;

	@Override
	public String toString() {
		// Lists all ten fields, sign included, in declaration order.
		return "ZlPayOrderResultEntity [miKey=" + miKey + ", mpLabel=" + mpLabel + ", nonceStr=" + nonceStr
				+ ", moAmount=" + moAmount + ", moOrderNo=" + moOrderNo + ", moTransactionNo=" + moTransactionNo
				+ ", payTime=" + payTime + ", resultCode=" + resultCode + ", resultDescription=" + resultDescription
				+ ", sign=" + sign + "]";
	}

	public String getMiKey() {
		return miKey;
	}

	public void setMiKey(String miKey) {
		this.miKey = miKey;
	}

	public String getMpLabel() {
		return mpLabel;
	}

	public void setMpLabel(String mpLabel) {
		this.mpLabel = mpLabel;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getMoAmount() {
		return moAmount;
	}

	public void setMoAmount(String moAmount) {
		this.moAmount = moAmount;
	}

	public String getMoOrderNo() {
		return moOrderNo;
	}

	public void setMoOrderNo(String moOrderNo) {
		this.moOrderNo = moOrderNo;
	}

	public String getMoTransactionNo() {
		return moTransactionNo;
	}

	public void setMoTransactionNo(String moTransactionNo) {
		this.moTransactionNo = moTransactionNo;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultDescription() {
		return resultDescription;
	}

	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
