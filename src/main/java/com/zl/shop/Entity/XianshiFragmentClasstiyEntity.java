package com.zl.shop.Entity;

/**
 * One goods category of the limited-time, special-price or credit tab: id, name and sort order.
 */
public class XianshiFragmentClasstiyEntity {

	private String categoryid;
	private String name;
	private String sort;

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
