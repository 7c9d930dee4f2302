/*
 * Holds one grid item's data for a list of announced results: text for several display slots, the
 * winning user's details, product fields, timing values and two flags. It is a passive bean, where
 * each setter stores its argument as given and each getter returns it, with no checks and no link
 * between fields. It is Serializable and its fields are only String, boolean, int and long, so
 * default Java serialization can write the whole object.
 */
package com.zl.shop.Entity;

import java.io.Serializable;

public class LatestAnnouncedGridViewEntity implements Serializable {

	private String spellbuyProductId;
	/**
	 * These fields start with an upper-case letter, unlike the rest. Their setters below tell
	 * field from parameter only because each parameter starts lower-case.
	 */
	private String LatestAnnouncedNumberTextView;
	private String LatestAnnouncedImageView;
	private String LatestAnnouncedNperTextView;
	private String LatestAnnouncedTitleTextView;
	/**
	 * HH, MM and SS are separate strings, and nothing here derives them from time, raminTime or
	 * endTime. A caller that updates one must refresh the others itself.
	 */
	private String LatestAnnouncedHHTextView;
	private String LatestAnnouncedMMTextView;
	private String LatestAnnouncedSSTextView;
	private String LatestAnnouncedMemoryTextView;
	private String userFace;
	private String buyNumberCount;
	private String userId;
	private String productPeriod;
	private String username;
	/**
	 * isStop and isFist are exposed through isStop()/setStop and isFist()/setFist. JavaBeans-style
	 * introspection therefore sees properties named stop and fist, not isStop and isFist.
	 */
	private boolean isStop;
	private String serviceDate;
	private String endTime;
	private String raminTime;
	private boolean isFist;
	private String announcedTime;
	private String announcedTimeDate;
	private String productName;
	private String status;
	private String productPrice;
	
	private String id;
	
	/**
	 * singlePrice is an int, while productPrice is a String. It defaults to 0 until set, so 0
	 * cannot be told apart from never set.
	 */
	private int singlePrice;
	
	
	
	
	
	public int getSinglePrice() {
		return singlePrice;
	}

	public void setSinglePrice(int singlePrice) {
		this.singlePrice = singlePrice;
	}

	public String getAnnouncedTimeDate() {
		return announcedTimeDate;
	}

	public void setAnnouncedTimeDate(String announcedTimeDate) {
		this.announcedTimeDate = announcedTimeDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAnnouncedTime() {
		return announcedTime;
	}

	public void setAnnouncedTime(String announcedTime) {
		this.announcedTime = announcedTime;
	}

	public String getLatestAnnouncedMemoryTextView() {
		return LatestAnnouncedMemoryTextView;
	}

	public void setLatestAnnouncedMemoryTextView(
			String latestAnnouncedMemoryTextView) {
		// No this. qualifier is needed because the parameter's lower-case first letter differs
		// from the field name. Renaming the parameter to match the field would turn this into a
		// self-assignment that leaves the field null.
		LatestAnnouncedMemoryTextView = latestAnnouncedMemoryTextView;
	}

	public String getLatestAnnouncedImageView() {
		return LatestAnnouncedImageView;
	}

	public void setLatestAnnouncedImageView(String latestAnnouncedImageView) {
		LatestAnnouncedImageView = latestAnnouncedImageView;
	}

	public String getLatestAnnouncedNperTextView() {
		return LatestAnnouncedNperTextView;
	}

	public void setLatestAnnouncedNperTextView(String latestAnnouncedNperTextView) {
		LatestAnnouncedNperTextView = latestAnnouncedNperTextView;
	}

	public String getLatestAnnouncedTitleTextView() {
		return LatestAnnouncedTitleTextView;
	}

	public void setLatestAnnouncedTitleTextView(String latestAnnouncedTitleTextView) {
		LatestAnnouncedTitleTextView = latestAnnouncedTitleTextView;
	}

	public String getLatestAnnouncedNumberTextView() {
		return LatestAnnouncedNumberTextView;
	}

	public void setLatestAnnouncedNumberTextView(
			String latestAnnouncedNumberTextView) {
		LatestAnnouncedNumberTextView = latestAnnouncedNumberTextView;
	}

	public String getLatestAnnouncedHHTextView() {
		return LatestAnnouncedHHTextView;
	}

	public void setLatestAnnouncedHHTextView(String latestAnnouncedHHTextView) {
		LatestAnnouncedHHTextView = latestAnnouncedHHTextView;
	}

	public String getLatestAnnouncedMMTextView() {
		return LatestAnnouncedMMTextView;
	}

	public void setLatestAnnouncedMMTextView(String latestAnnouncedMMTextView) {
		LatestAnnouncedMMTextView = latestAnnouncedMMTextView;
	}

	public String getLatestAnnouncedSSTextView() {
		return LatestAnnouncedSSTextView;
	}

	public void setLatestAnnouncedSSTextView(String latestAnnouncedSSTextView) {
		LatestAnnouncedSSTextView = latestAnnouncedSSTextView;
	}
	public boolean isFist() {
		return isFist;
	}
	public void setFist(boolean isFist) {
		this.isFist = isFist;
	}
	/**
	 * time is declared here among the accessors but is an ordinary instance field. As a long it
	 * starts at 0, and no method here reads it or turns it into the string time fields.
	 */
	private long time;
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getRaminTime() {
		return raminTime;
	}
	public void setRaminTime(String raminTime) {
		this.raminTime = raminTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getServiceDate() {
		return serviceDate;
	}
	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}
	public boolean isStop() {
		return isStop;
	}
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getProductPeriod() {
		return productPeriod;
	}
	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public String getSpellbuyProductId() {
		return spellbuyProductId;
	}
	public void setSpellbuyProductId(String spellbuyProductId) {
		this.spellbuyProductId = spellbuyProductId;
	}
	public String getUserFace() {
		return userFace;
	}
	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}
	public String getBuyNumberCount() {
		return buyNumberCount;
	}
	public void setBuyNumberCount(String buyNumberCount) {
		this.buyNumberCount = buyNumberCount;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
