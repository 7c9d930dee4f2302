package com.zl.shop.Entity;

/**
 * One item of the home page navigation grid: an icon resource and its name.
 */
public class HomepageNavigteMyGridViewEntity {

	private int image;
	private String name;

	public int getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
