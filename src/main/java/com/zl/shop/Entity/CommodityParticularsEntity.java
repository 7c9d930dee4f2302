/*
 * Gathers in one bean a lottery goods, its current period's counters and the previous period's
 * winner, stored as received and mostly as Strings. Fields whose names differ only in case, such
 * as userName and username or buyTime and buytime, are distinct, so writing one never fills the
 * other. No method computes a value from others, so counts, progress and prices are exactly what
 * the setters were given.
 */
package com.zl.shop.Entity;

import java.util.ArrayList;

/**
 * One lottery goods and its current period (spellbuy): product, prices, shares bought, left and in
 * total, progress, pictures, and the winner of the previous period (lastGetterIsSave tells whether
 * there is one).
 */
public class CommodityParticularsEntity {

	private String productId;
	private String spellbuyProductId;
	private String productName;
	private String productTitle;
	private String productDetail;
	/**
	 * headImage and img are separate picture fields; neither is derived from imageList.
	 */
	private String headImage;
	/**
	 * getImageList hands out the stored list itself and setImageList keeps the caller's list, so
	 * changes made through either reference alter this entity.
	 */
	private ArrayList<String> imageList;
	private String productPrice;
	/**
	 * Prices as text; arithmetic needs parsing first, and a value that is not a number fails only
	 * at that point with NumberFormatException.
	 */
	private String spSinglePrice;
	private String productLimit;
	private String productPeriod;
	/**
	 * spellbuyCount, sumCount and residue are stored independently; nothing here keeps them
	 * consistent, so if they must add up the caller has to set matching values.
	 */
	private String spellbuyCount;
	private String sumCount;
	private String residue;
	/**
	 * An int, 0 until set, and not computed from the counts: a caller wanting, say, 40 for 40 of
	 * 100 shares must do that division and store 40 itself.
	 */
	private int progressBar;
	private String spStatus;
	private String sumComment;
	private String shareCount;
	private String userId;
	private String userName;
	private String userFace;
	private String buyTime;
	private String location;
	private String gid;
	/**
	 * A primitive boolean, so false until set, which reads as no previous winner; its getter is
	 * getLastGetterIsSave, not the is form.
	 */
	private boolean lastGetterIsSave;
	private String id;
	private String username;
	private String address;
	private String buytime;
	/**
	 * announcedTime is text as received; nothing here parses it or orders it against buytime.
	 */
	private String announcedTime;
	private String img;
	/**
	 * The underscore stays in the accessor names getQ_user_code and setQ_user_code.
	 */
	private String q_user_code;
	/**
	 * Kept apart from spellbuyProductId so the previous period's id and the current one can be
	 * held at once.
	 */
	private String lastSpellbuyProductId;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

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

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getProductDetail() {
		return productDetail;
	}

	public void setProductDetail(String productDetail) {
		this.productDetail = productDetail;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public ArrayList<String> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getSpSinglePrice() {
		return spSinglePrice;
	}

	public void setSpSinglePrice(String spSinglePrice) {
		this.spSinglePrice = spSinglePrice;
	}

	public String getProductLimit() {
		return productLimit;
	}

	public void setProductLimit(String productLimit) {
		this.productLimit = productLimit;
	}

	public String getProductPeriod() {
		return productPeriod;
	}

	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}

	public String getSpellbuyCount() {
		return spellbuyCount;
	}

	public void setSpellbuyCount(String spellbuyCount) {
		this.spellbuyCount = spellbuyCount;
	}

	public String getSumCount() {
		return sumCount;
	}

	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}

	public String getResidue() {
		return residue;
	}

	public void setResidue(String residue) {
		this.residue = residue;
	}

	public int getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(int progressBar) {
		this.progressBar = progressBar;
	}

	public void setSpStatus(String spStatus) {
		this.spStatus = spStatus;
	}

	public String getSumComment() {
		return sumComment;
	}

	public void setSumComment(String sumComment) {
		this.sumComment = sumComment;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserFace() {
		return userFace;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getLocation() {
		return location;
	}

	public String getGid() {
		return gid;
	}

	public boolean getLastGetterIsSave() {
		return lastGetterIsSave;
	}

	public void setLastGetterIsSave(boolean lastGetterIsSave) {
		this.lastGetterIsSave = lastGetterIsSave;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBuytime() {
		return buytime;
	}

	public void setBuytime(String buytime) {
		this.buytime = buytime;
	}

	public String getAnnouncedTime() {
		return announcedTime;
	}

	public void setAnnouncedTime(String announcedTime) {
		this.announcedTime = announcedTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getQ_user_code() {
		return q_user_code;
	}

	public void setQ_user_code(String q_user_code) {
		this.q_user_code = q_user_code;
	}

	public String getLastSpellbuyProductId() {
		return lastSpellbuyProductId;
	}

	public void setLastSpellbuyProductId(String lastSpellbuyProductId) {
		this.lastSpellbuyProductId = lastSpellbuyProductId;
	}
}
