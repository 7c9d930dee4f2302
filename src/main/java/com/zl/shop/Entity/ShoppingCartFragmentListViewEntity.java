/*
 * Plain state for one cart line: setters store values as given and getters return them, so any
 * arithmetic between the fields is done by callers.
 */
package com.zl.shop.Entity;

/**
 * One line of the lottery cart (YYGGApplication.Carlist): the product, its period, how many shares
 * the user takes (number) and what they cost (money = single price x number).
 */
public class ShoppingCartFragmentListViewEntity {

	private String fkProductid;
	private String spellbuyProductid;
	private String name;
	private String image;
	private String productperiod;
	/**
	 * The price of one share, as an int; money is derived from it and number, so a price of 1 with
	 * number 5 gives money 5.
	 */
	private int spSinglePrice;
	private int number;
	/**
	 * Not recomputed here: setNumber and setSpSinglePrice leave money as it was, so code that
	 * changes either must also call setMoney with the new product, and that int product wraps once
	 * it passes Integer.MAX_VALUE.
	 */
	private int money;
	/**
	 * The counts below are text while number is an int, so comparing number with residue or
	 * spellbuyLimit means parsing those strings first.
	 */
	private String sumCount;
	private String residue;
	private String spellbuyLimit;

	public String getFkProductid() {
		return fkProductid;
	}

	public void setFkProductid(String fkProductid) {
		this.fkProductid = fkProductid;
	}

	public String getSpellbuyProductid() {
		return spellbuyProductid;
	}

	public void setSpellbuyProductid(String spellbuyProductid) {
		this.spellbuyProductid = spellbuyProductid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getProductperiod() {
		return productperiod;
	}

	public void setProductperiod(String productperiod) {
		this.productperiod = productperiod;
	}

	public int getSpSinglePrice() {
		return spSinglePrice;
	}

	public void setSpSinglePrice(int spSinglePrice) {
		this.spSinglePrice = spSinglePrice;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getSumCount() {
		return sumCount;
	}

	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}

	public String getResidue() {
		return residue;
	}

	public void setResidue(String residue) {
		this.residue = residue;
	}

	public String getSpellbuyLimit() {
		return spellbuyLimit;
	}

	public void setSpellbuyLimit(String spellbuyLimit) {
		this.spellbuyLimit = spellbuyLimit;
	}
}
