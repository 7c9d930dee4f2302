package com.zl.shop.Entity;

/**
 * One goods tile of the home page (limited-time, credit, special-price or mall row): id, name,
 * picture URL, prices, time and count, buy type and credit flag (giAuthEgo).
 */
public class HomepageGoodsEntity {

	private String proid;
	private String proname;
	private String path;
	private String price;
	private String marketprice;
	private String min;
	private String num;
	private String buytype;
	private String giAuthEgo;

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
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

	public void setNum(String num) {
		this.num = num;
	}

	public void setBuytype(String buytype) {
		this.buytype = buytype;
	}

	public String getGiAuthEgo() {
		return giAuthEgo;
	}

	public void setGiAuthEgo(String giAuthEgo) {
		this.giAuthEgo = giAuthEgo;
	}
}
