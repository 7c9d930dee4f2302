/*
 * Holds one bank card record as six strings (id, phone, card number, bank name, logo and sort
 * value), with plain getters and setters and a one-line toString.
 */
package com.zl.shop.Entity;

public class BankCardEntity {

	private String biId;// 银行编号
	private String biBankCd;// 银行卡手机号
	private String  biBankNumber;//银行卡号
	private String  biBankName;//银行名称
	private String  biLogo;//银行logo
	/**
	 * The sort value is stored as text, so any numeric ordering needs the caller to parse it
	 * first.
	 */
	private String  biSort;//排序值

	public String getBiId() {
		return biId;
	}

	public void setBiId(String biId) {
		this.biId = biId;
	}

	public String getBiBankCd() {
		return biBankCd;
	}

	public void setBiBankCd(String biBankCd) {
		this.biBankCd = biBankCd;
	}

	public String getBiBankNumber() {
		return biBankNumber;
	}

	public void setBiBankNumber(String biBankNumber) {
		this.biBankNumber = biBankNumber;
	}

	public String getBiBankName() {
		return biBankName;
	}

	public void setBiBankName(String biBankName) {
		this.biBankName = biBankName;
	}

	public String getBiLogo() {
		return biLogo;
	}

	public void setBiLogo(String biLogo) {
		this.biLogo = biLogo;
	}

	public String getBiSort() {
		return biSort;
	}

	public void setBiSort(String biSort) {
		this.biSort = biSort;
	}

	@Override
	public String toString() {
		// String concatenation renders unset fields as the text null instead of throwing.
		return "BankCardEntity [biId=" + biId + ", biBankCd=" + biBankCd + ", biBankNumber=" + biBankNumber + ", biBankName=" + biBankName + ", biLogo=" + biLogo + ", biSort=" + biSort + "]";
	}

}
