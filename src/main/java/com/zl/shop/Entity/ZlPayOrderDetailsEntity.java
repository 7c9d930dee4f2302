/*
 * Holds eight string fields of a payment-order record, among them nonceStr, moAmount,
 * moTransactionNo, a resultCode with its description, and sign. It stores and returns values as
 * given, parses nothing, and is Serializable so it can be written out whole.
 */
package com.zl.shop.Entity;

import java.io.Serializable;

public class ZlPayOrderDetailsEntity implements Serializable{
	private String miKey;
	private String mpLabel;
	private String nonceStr;
	/**
	 * Text rather than a number; any amount arithmetic or comparison needs parsing first.
	 */
	private String moAmount;
	private String moTransactionNo;
	private String resultCode;
	private String resultDescription;
	/**
	 * Stored and returned unchanged; nothing in this class checks it against the other fields.
	 */
	private String sign;

	@Override
	public String toString() {
		// Prints every field, including sign and miKey, so any log line built from this object
		// contains them.
		return "ZlPayOrderDetailsEntity [miKey=" + miKey + ", mpLabel=" + mpLabel + ", nonceStr=" + nonceStr
				+ ", moAmount=" + moAmount + ", moTransactionNo=" + moTransactionNo
				+ ", resultCode=" + resultCode + ", resultDescription=" + resultDescription + ", sign=" + sign + "]";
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

	public String getMoTransactionNo() {
		return moTransactionNo;
	}

	public void setMoTransactionNo(String moTransactionNo) {
		this.moTransactionNo = moTransactionNo;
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
