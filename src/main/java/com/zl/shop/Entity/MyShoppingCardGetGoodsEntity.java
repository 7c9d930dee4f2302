/*
 * Holds one won prize and its sun-list post as plain fields; every String and the colors array
 * stay null until assigned, and no method derives one value from another.
 */
package com.zl.shop.Entity;

/**
 * One lottery prize the user has won: the goods period, its price, the win time and lucky code, the
 * delivery state and waybill, and the sun-list post about it (sd*).
 */
public class MyShoppingCardGetGoodsEntity {

	private String spellbuyProductId;
	private String name;
	private String image;
	private String price;
	private String productPeriod;
	private String time;
	/**
	 * Lucky code as text, so leading zeros such as in 0012 are kept, which an int would drop.
	 */
	private String code;
	private String number;
	/**
	 * state and shareStatus are text flags compared as strings; a null value equals no expected
	 * text.
	 */
	private String state;
	private String shareStatus;
	private String yuncode;
	/**
	 * getColors returns the array itself, not a copy, so writes into it change this entity; it is
	 * null, not empty, when unset.
	 */
	private String[] colors;
	private String sdId;
	private String sdTitle;
	private String sdContent;
	/**
	 * The post's pictures come as one string, not a list, and must be split by the reader.
	 */
	private String sdPhotoList;

	public String getSpellbuyProductId() {
		return spellbuyProductId;
	}

	public void setSpellbuyProductId(String spellbuyProductId) {
		this.spellbuyProductId = spellbuyProductId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductPeriod() {
		return productPeriod;
	}

	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNumber() {
		return number;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getShareStatus() {
		return shareStatus;
	}

	public void setShareStatus(String shareStatus) {
		this.shareStatus = shareStatus;
	}

	public String getYuncode() {
		return yuncode;
	}

	public String[] getColors() {
		return colors;
	}

	public String getSdId() {
		return sdId;
	}

	public String getSdTitle() {
		return sdTitle;
	}

	public String getSdContent() {
		return sdContent;
	}

	public String getSdPhotoList() {
		return sdPhotoList;
	}
}
