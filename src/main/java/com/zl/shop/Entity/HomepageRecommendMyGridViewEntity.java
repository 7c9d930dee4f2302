/*
 * Holds one recommended goods in two groups: product and period fields, and a second group named
 * after the views they fill, each a display text. Every field is a String, progress included.
 * Nothing here ties the groups together, so a caller that changes a product value must update the
 * matching view text itself.
 */
package com.zl.shop.Entity;

/**
 * One lottery goods of a recommend grid or list; the HomepageRecommend* values are the texts of the
 * views so named (picture URL, value, shares taken, total and left, progress).
 */
public class HomepageRecommendMyGridViewEntity {

	private String productId;
	private String spellbuyProductId;
	private String productName;
	private String productPeriod;
	/**
	 * productPrice and singlePrice are text; any sum or comparison needs them parsed first.
	 */
	private String productPrice;
	private String singlePrice;
	/**
	 * Purchase limit kept as text, read and written as given.
	 */
	private String spellbuyLimit;
	private String spStatus;
	/**
	 * Holds an image URL as text, though named after an image view; loading the picture is left to
	 * the reader.
	 */
	private String homepageRecommendImageView;
	private String homepageRecommendValuesTextView;
	/**
	 * Involved, all and remaining are three independent texts; for 30 taken of 100 with 70 left,
	 * all three must be set, as none is computed here.
	 */
	private String homepageRecommendInvolvedTextView;
	private String homepageRecommendAllTextView;
	private String homepageRecommendRemainingTextView;
	/**
	 * Text, so a progress bar needs an int: Integer.parseInt("45") gives 45, while null or "45%"
	 * throws, so the value must hold digits only.
	 */
	private String homepageRecommendProgressBar;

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

	public String getProductPeriod() {
		return productPeriod;
	}

	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getSinglePrice() {
		return singlePrice;
	}

	public void setSinglePrice(String singlePrice) {
		this.singlePrice = singlePrice;
	}

	public String getSpellbuyLimit() {
		return spellbuyLimit;
	}

	public void setSpellbuyLimit(String spellbuyLimit) {
		this.spellbuyLimit = spellbuyLimit;
	}

	public void setSpStatus(String spStatus) {
		this.spStatus = spStatus;
	}

	public String getHomepageRecommendImageView() {
		return homepageRecommendImageView;
	}

	public void setHomepageRecommendImageView(String homepageRecommendImageView) {
		this.homepageRecommendImageView = homepageRecommendImageView;
	}

	public String getHomepageRecommendValuesTextView() {
		return homepageRecommendValuesTextView;
	}

	public void setHomepageRecommendValuesTextView(String homepageRecommendValuesTextView) {
		this.homepageRecommendValuesTextView = homepageRecommendValuesTextView;
	}

	public String getHomepageRecommendInvolvedTextView() {
		return homepageRecommendInvolvedTextView;
	}

	public void setHomepageRecommendInvolvedTextView(String homepageRecommendInvolvedTextView) {
		this.homepageRecommendInvolvedTextView = homepageRecommendInvolvedTextView;
	}

	public String getHomepageRecommendAllTextView() {
		return homepageRecommendAllTextView;
	}

	public void setHomepageRecommendAllTextView(String homepageRecommendAllTextView) {
		this.homepageRecommendAllTextView = homepageRecommendAllTextView;
	}

	public String getHomepageRecommendRemainingTextView() {
		return homepageRecommendRemainingTextView;
	}

	public void setHomepageRecommendRemainingTextView(String homepageRecommendRemainingTextView) {
		this.homepageRecommendRemainingTextView = homepageRecommendRemainingTextView;
	}

	public String getHomepageRecommendProgressBar() {
		return homepageRecommendProgressBar;
	}

	public void setHomepageRecommendProgressBar(String homepageRecommendProgressBar) {
		this.homepageRecommendProgressBar = homepageRecommendProgressBar;
	}
}
