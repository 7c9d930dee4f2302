/*
 * Holds four identifying and status strings for one product period, with plain accessors and no
 * checks.
 */
package com.zl.shop.Entity;

/**
 * It does not override toString, equals or hashCode, so two instances with the same values are not
 * equal. Printing one shows only the class name and hash.
 */
public class ShoppingNumberEntity {
	private String gid;// 开奖商品ID，商品唯一标识
	private String productPeriod;// 商品期号
	private String spellbuyProductId;
	private String spStatus;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getProductPeriod() {
		return productPeriod;
	}

	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}

	public String getSpellbuyProductId() {
		return spellbuyProductId;
	}

	public void setSpellbuyProductId(String spellbuyProductId) {
		this.spellbuyProductId = spellbuyProductId;
	}

	public String getSpStatus() {
		return spStatus;
	}

	public void setSpStatus(String spStatus) {
		this.spStatus = spStatus;
	}

}
