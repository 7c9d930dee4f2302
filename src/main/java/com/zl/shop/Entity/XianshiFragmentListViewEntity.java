/*
 * Each field is a string stored and returned unchanged, so prices, minutes and counts must be
 * parsed by whoever compares or sums them.
 */
package com.zl.shop.Entity;

/**
 * One goods of the limited-time, special-price or credit list: id, name, picture URL, prices, time
 * (min), count and status.
 */
public class XianshiFragmentListViewEntity {

	private String proid;
	private String name;
	private String path;
	/**
	 * price and marketprice are independent; nothing here checks one against the other or formats
	 * them.
	 */
	private String price;
	private String marketprice;
	/**
	 * min stays text, so turning it into a countdown means parsing it first; for example, "30"
	 * becomes 30 minutes.
	 */
	private String min;
	private String num;
	private String status;

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
