/*
 * Holds one sun-list post as plain fields filled by setters; counts are text, and the only
 * non-String field is zan, which starts false.
 */
package com.zl.shop.Entity;

/**
 * One sun-list post in a list: its id, title, text, pictures (separated by ';'), time, counts of
 * likes and comments, the author, and whether this user has liked it (zan).
 */
public class MyShoppingMySunListEntity {

	private String shareId;
	private String uid;
	private String title;
	private String content;
	/**
	 * Split on ';': "a.jpg;b.jpg;".split(";") yields two names, since String.split drops trailing
	 * empty strings, but a null value must be checked before splitting.
	 */
	private String images;
	/**
	 * Release time as given text; nothing here parses or checks it.
	 */
	private String releaseTime;
	/**
	 * Like and comment counts are text, so adding one means parse, increment and store back, e.g.
	 * "7" becomes "8".
	 */
	private String like;
	private String comments;
	private String userName;
	private String userImage;
	private String signature;
	private String productName;
	private String productPeriod;
	/**
	 * Whether this user has liked the post; nothing keeps it in step with like, so toggling it
	 * leaves the count as it was, and isZan is the boolean getter form.
	 */
	private boolean zan;

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getSignature() {
		return signature;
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

	public boolean isZan() {
		return zan;
	}

	public void setZan(boolean zan) {
		this.zan = zan;
	}
}
