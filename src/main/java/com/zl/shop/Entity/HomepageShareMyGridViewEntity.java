/*
 * Holds the image and caption text for one grid cell as two strings with plain accessors.
 */
package com.zl.shop.Entity;

/**
 * @use 首页我的共享建筑机械实体类
 */
public class HomepageShareMyGridViewEntity {

	private String HomepageShareItemImageView;
	private String HomepageShareItemTextView;
	public String getHomepageShareItemImageView() {
		return HomepageShareItemImageView;
	}
	public void setHomepageShareItemImageView(String homepageShareItemImageView) {
		// The fields start with a capital letter, so the setter parameter differs in case and the
		// assignment needs no this qualifier.
		HomepageShareItemImageView = homepageShareItemImageView;
	}
	public String getHomepageShareItemTextView() {
		return HomepageShareItemTextView;
	}
	public void setHomepageShareItemTextView(String homepageShareItemTextView) {
		HomepageShareItemTextView = homepageShareItemTextView;
	}
	
	
}
