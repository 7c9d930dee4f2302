/*
 * Declares private fields for a product detail record and no methods or constructors, so as shown
 * nothing outside this class can reach them except reflection-based binding; it is not
 * Serializable.
 */
package com.zl.shop.Entity;

/*
* 云购商品详情*/

public class ZongHeCommodityParticularsEntity {

	private String id;
	/**
	 * The only primitive field, so it starts as false while every String field starts as null.
	 */
	private boolean lastGetterIsSave;
	private String productId;
	private String productName;
	private String productPrice;
	private String productDesc;
	private String productuyCount;
	private String img;
	private String productLimit;
	private String perId;
	private String perPrice;
	private String spSinglePrice;
	private String perNums;
	private String shareCount;
	private String sumCount;
	private String buytime;
	private String address;
	private String userFace;
	private String username;
	private String merChantName;
	private String q_uid;
	private String q_user_code;
	private String q_end_time;
	private String productPath;
	private String lastSpellbuyProductId;
	private String isFenqi;
	private String productPeriod;
	private String perRate;
}
