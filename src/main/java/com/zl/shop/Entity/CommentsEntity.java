/*
 * Holds one comment, or a picture row, as plain fields filled by setters; nothing here tells the
 * two kinds apart, so the uid check rests with whoever reads the row.
 */
package com.zl.shop.Entity;

/**
 * One comment of a sun-list post or of a goods: who wrote it, when, its text; images and hight (the
 * picture's height in pixels) serve picture rows (uid "null").
 */
public class CommentsEntity {

	private String uid;
	private String userId;
	private String userName;
	private String userFace;
	private String content;
	/**
	 * Creation date kept as received text; no format is checked or parsed.
	 */
	private String createDate;
	private String reCount;
	private String reCommentId;
	private String shareInfoId;
	private String images;
	/**
	 * An int, so 0 until setHight runs, which a reader cannot tell from a measured height of zero;
	 * a rename must change getHight and setHight with it.
	 */
	private int hight;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setReCount(String reCount) {
		this.reCount = reCount;
	}

	public void setReCommentId(String reCommentId) {
		this.reCommentId = reCommentId;
	}

	public void setShareInfoId(String shareInfoId) {
		this.shareInfoId = shareInfoId;
	}

	public String getImages() {
		return images;
	}

	public int getHight() {
		return hight;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}
}
