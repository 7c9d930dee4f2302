/*
 * Carries one announced lottery period as set field by field, mostly as Strings, so prices,
 * periods and times stay unparsed text for whoever reads them. Only shareCount and lTime are ints,
 * so they read 0 rather than null when never set. No method derives one field from another, so
 * each value is exactly what its setter last received.
 */
package com.zl.shop.Entity;

import java.util.ArrayList;

/**
 * The result of one announced lottery period: the goods, the winner (name, face, place, buy time,
 * shares, lucky numbers), the newest period, the countdown (lTime, ms) and pictures.
 */
public class AnnouncedResultrEntity {

	/**
	 * Three separate ids: productId for the goods, while spellbuyProductId and nspellbuyProductId
	 * are stored apart, so setting one never fills the other.
	 */
	private String productId;
	private String spellbuyProductId;
	private String nspellbuyProductId;
	private String productName;
	private String productTitle;
	private String productDetail;
	private String productImg;
	/**
	 * setImageList keeps the list passed in, not a copy, so later changes to that list show here
	 * too.
	 */
	private ArrayList<String> imageList;
	private String productPrice;
	/**
	 * Period numbers as text; comparing productPeriod with newProductPeriod by value needs both
	 * parsed first, since as strings "10" sorts before "9".
	 */
	private String productPeriod;
	private String newProductPeriod;
	private String nowGou;
	private String userId;
	private String userName;
	private String userFace;
	private String location;
	/**
	 * buyTime and announcedTime are both kept as the given text; no format is parsed or checked
	 * here.
	 */
	private String buyTime;
	private String announcedTime;
	private String buyNumberCount;
	/**
	 * randomNumber and randNumber are two independent fields; filling one leaves the other null.
	 */
	private String randomNumber;
	private String randNumber;
	/**
	 * Unlike the text counts around it, this is an int: 0 when unset, which cannot be told apart
	 * from a real zero.
	 */
	private int shareCount;
	private String sumShow;
	/**
	 * An int starting at 0; its accessors are spelled getlTime and setlTime, so a rename has to
	 * change both names and every caller.
	 */
	private int lTime;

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

	public String getNspellbuyProductId() {
		return nspellbuyProductId;
	}

	public void setNspellbuyProductId(String nspellbuyProductId) {
		this.nspellbuyProductId = nspellbuyProductId;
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

	public String getProductImg() {
		return productImg;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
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

	public String getProductPeriod() {
		return productPeriod;
	}

	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}

	public String getNewProductPeriod() {
		return newProductPeriod;
	}

	public void setNewProductPeriod(String newProductPeriod) {
		this.newProductPeriod = newProductPeriod;
	}

	public String getNowGou() {
		return nowGou;
	}

	public void setNowGou(String nowGou) {
		this.nowGou = nowGou;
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

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getAnnouncedTime() {
		return announcedTime;
	}

	public void setAnnouncedTime(String announcedTime) {
		this.announcedTime = announcedTime;
	}

	public String getBuyNumberCount() {
		return buyNumberCount;
	}

	public void setBuyNumberCount(String buyNumberCount) {
		this.buyNumberCount = buyNumberCount;
	}

	public String getRandomNumber() {
		return randomNumber;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	public String getRandNumber() {
		return randNumber;
	}

	public void setRandNumber(String randNumber) {
		this.randNumber = randNumber;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public String getSumShow() {
		return sumShow;
	}

	public void setSumShow(String sumShow) {
		this.sumShow = sumShow;
	}

	public int getlTime() {
		return lTime;
	}

	public void setlTime(int lTime) {
		this.lTime = lTime;
	}
}
