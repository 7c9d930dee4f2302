/*
 * Each setter stores its value unchanged and each getter returns it, so the post, winner and
 * product groups are independent fields filled by the caller, and all are null until set.
 */
package com.zl.shop.Entity;

/**
 * One sun-list post (a winner showing the prize): the post, its winner, the goods period, the
 * counts of likes and replies, and its pictures (URLs).
 */
public class SunListDetailsEntity {

	private String shareId;
	private String shareTitle;
	private String shareContent;
	/**
	 * shareDate is stored in whatever format the setter receives; no parsing or ordering happens
	 * here.
	 */
	private String shareDate;
	/**
	 * The picture URLs are kept in the caller's array, not a copy; an array of length zero means
	 * no pictures, while null is what getImages returns before setImages is called.
	 */
	private String[] images;
	private String userId;
	private String winUserName;
	/**
	 * winUserFace and winUserName describe the winner separately from userId, and nothing here
	 * keeps the three in step.
	 */
	private String winUserFace;
	private String productName;
	private String productPeriod;
	private String spellbuyProductId;
	/**
	 * buyNumberCount is text too and is not checked against any other field.
	 */
	private String buyNumberCount;
	/**
	 * upCount and replyCount are text, so adding a like means parsing, incrementing and setting
	 * the new string; for example, "4" becomes "5".
	 */
	private String upCount;
	private String replyCount;

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareDate() {
		return shareDate;
	}

	public void setShareDate(String shareDate) {
		this.shareDate = shareDate;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWinUserName() {
		return winUserName;
	}

	public void setWinUserName(String winUserName) {
		this.winUserName = winUserName;
	}

	public String getWinUserFace() {
		return winUserFace;
	}

	public void setWinUserFace(String winUserFace) {
		this.winUserFace = winUserFace;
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

	public void setSpellbuyProductId(String spellbuyProductId) {
		this.spellbuyProductId = spellbuyProductId;
	}

	public String getBuyNumberCount() {
		return buyNumberCount;
	}

	public void setBuyNumberCount(String buyNumberCount) {
		this.buyNumberCount = buyNumberCount;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
}
