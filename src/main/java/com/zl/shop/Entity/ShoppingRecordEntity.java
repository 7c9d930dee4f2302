/*
 * A passive record: each setter keeps its string as given and each getter returns it, so any
 * parsing of counts, money and dates is left to the code that reads them.
 */
package com.zl.shop.Entity;

/**
 * One lottery purchase record: the goods period, how many shares this purchase and in all, its
 * state and date; for a finished period the winner; for the buyers list the buyer's face and place.
 */
public class ShoppingRecordEntity {

	private String spellbuyProductId;
	private String productName;
	private String productPeriod;
	/**
	 * headImage is separate from faceImg; both are text, and neither falls back to the other.
	 */
	private String headImage;
	/**
	 * Kept as the raw status text; this class neither interprets it nor derives the winner fields
	 * from it.
	 */
	private String spStatus;
	private String spellbuyPrice;
	/**
	 * There are three separate count fields here, all text, and none is derived from another in
	 * this class, so each must be set from its own source.
	 */
	private String spellbuyCount;
	private String buyCount;
	private String sbuyCount;
	private String buyMoney;
	/**
	 * date and announcedTime are plain strings in whatever format the setter received, and no
	 * ordering between them is checked.
	 */
	private String date;
	private String announcedTime;
	private String huode;
	/**
	 * The userId, username, faceImg and location group is filled independently of the product
	 * fields; an entry may carry only one of the groups, and the unset fields stay null.
	 */
	private String userId;
	private String username;
	private String faceImg;
	private String location;
	private String lid;

	public String getSpellbuyProductId() {
		return spellbuyProductId;
	}

	public void setSpellbuyProductId(String spellbuyProductId) {
		this.spellbuyProductId = spellbuyProductId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPeriod() {
		return productPeriod;
	}

	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getSpStatus() {
		return spStatus;
	}

	public void setSpStatus(String spStatus) {
		this.spStatus = spStatus;
	}

	public String getSpellbuyPrice() {
		return spellbuyPrice;
	}

	public void setSpellbuyPrice(String spellbuyPrice) {
		this.spellbuyPrice = spellbuyPrice;
	}

	public String getSpellbuyCount() {
		return spellbuyCount;
	}

	public void setSpellbuyCount(String spellbuyCount) {
		this.spellbuyCount = spellbuyCount;
	}

	public String getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public String getSbuyCount() {
		return sbuyCount;
	}

	public void setSbuyCount(String sbuyCount) {
		this.sbuyCount = sbuyCount;
	}

	public void setBuyMoney(String buyMoney) {
		this.buyMoney = buyMoney;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAnnouncedTime() {
		return announcedTime;
	}

	public void setAnnouncedTime(String announcedTime) {
		this.announcedTime = announcedTime;
	}

	public String getHuode() {
		return huode;
	}

	public void setHuode(String huode) {
		this.huode = huode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFaceImg() {
		return faceImg;
	}

	public void setFaceImg(String faceImg) {
		this.faceImg = faceImg;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLid() {
		return lid;
	}
}
