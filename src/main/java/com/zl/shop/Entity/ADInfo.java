package com.zl.shop.Entity;

/**
 * One picture of an ImageCycleView banner: the image URL, and what a tap opens (type, singleUrl,
 * title, content).
 */
public class ADInfo {

	private String imageUrl;
	private String type = "";
	private String title;
	private String content;
	private String singleUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getSingleUrl() {
		return singleUrl;
	}

	public void setSingleUrl(String singleUrl) {
		this.singleUrl = singleUrl;
	}
}
