/*
 * A banner holder whose setters store each string unchanged and whose getters return it, with no
 * URL building or checks.
 */
package com.zl.shop.Entity;

/**
 * One banner as getBanners.action returns it; proImg is the full image URL.
 */
public class TitleImage {

	private String content;
	/**
	 * No base address is prepended here, so the value must already be complete when it is set.
	 */
	private String proImg;
	private String proUrl;
	private String title;
	/**
	 * type is raw text, and this class does not map it to any banner action.
	 */
	private String type;
	private String id;
	private String position;
	private String status;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getProImg() {
		return proImg;
	}

	public void setProImg(String proImg) {
		this.proImg = proImg;
	}

	public String getProUrl() {
		return proUrl;
	}

	public void setProUrl(String proUrl) {
		this.proUrl = proUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
