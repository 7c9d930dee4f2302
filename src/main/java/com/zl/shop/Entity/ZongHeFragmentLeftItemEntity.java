package com.zl.shop.Entity;

/**
 * One title in the left column of the mall categories.
 */
public class ZongHeFragmentLeftItemEntity {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
