/*
 * Carries one product's instalment purchase data: product id, name, description, image path and
 * price, the first and monthly payments, the recipient's id, name, address and phone, a purchase
 * type, and a list of GoodsDetailsPeriodsEntity period options. It implements Serializable so it
 * can be written with Java serialization. That also requires the objects held in perlist to be
 * serializable when the entity is written. All accessors store and return the given values without
 * checks.
 */
package com.zl.shop.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding or
 * removing members changes that id, and copies serialized before the change will then fail to read
 * back.
 */
public class GoodsDetailsPeriodsListEntity implements Serializable {
	private String proid;// 商品id
	private String tid;// 分期期数列表ID
	private String gtbId;// 关联表id
	private String proname;// 商品名称
	private String mark;// 介绍
	private String propath;// 商品图片地址

	private String proprice;//商品价格
	private String firstpay;//首月还款
	private String monthly;//每月还款
	private String acceptid;//收货人id
	private String acceptname;//收货人名称
	private String acceptaddr;//收货人地址
	private String acceptphone;//收货人电话
	/**
	 * Free-form string, and nothing in this class restricts its values.
	 */
	private String buytype;

	@Override
	public String toString() {
		// Wraps each string field in single quotes, so an empty value shows as '' while null shows
		// as 'null'; perlist prints unquoted through ArrayList's own toString.
		return "GoodsDetailsPeriodsListEntity{" +
				"proid='" + proid + '\'' +
				", tid='" + tid + '\'' +
				", gtbId='" + gtbId + '\'' +
				", proname='" + proname + '\'' +
				", mark='" + mark + '\'' +
				", propath='" + propath + '\'' +
				", proprice='" + proprice + '\'' +
				", firstpay='" + firstpay + '\'' +
				", monthly='" + monthly + '\'' +
				", acceptid='" + acceptid + '\'' +
				", acceptname='" + acceptname + '\'' +
				", acceptaddr='" + acceptaddr + '\'' +
				", acceptphone='" + acceptphone + '\'' +
				", buytype='" + buytype + '\'' +
				", perlist=" + perlist +
				'}';
	}

	public String getBuytype() {
		return buytype;
	}

	public void setBuytype(String buytype) {
		this.buytype = buytype;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getGtbId() {
		return gtbId;
	}

	public void setGtbId(String gtbId) {
		this.gtbId = gtbId;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getPropath() {
		return propath;
	}

	public void setPropath(String propath) {
		this.propath = propath;
	}

	public String getProprice() {
		return proprice;
	}

	public void setProprice(String proprice) {
		this.proprice = proprice;
	}

	public String getFirstpay() {
		return firstpay;
	}

	public void setFirstpay(String firstpay) {
		this.firstpay = firstpay;
	}

	public String getMonthly() {
		return monthly;
	}

	public void setMonthly(String monthly) {
		this.monthly = monthly;
	}

	public String getAcceptid() {
		return acceptid;
	}

	public void setAcceptid(String acceptid) {
		this.acceptid = acceptid;
	}

	public String getAcceptname() {
		return acceptname;
	}

	public void setAcceptname(String acceptname) {
		this.acceptname = acceptname;
	}

	public String getAcceptaddr() {
		return acceptaddr;
	}

	public void setAcceptaddr(String acceptaddr) {
		this.acceptaddr = acceptaddr;
	}

	public String getAcceptphone() {
		return acceptphone;
	}

	public void setAcceptphone(String acceptphone) {
		this.acceptphone = acceptphone;
	}

	/**
	 * Declared near the end but used by toString above; it starts null and has no lazy default, so
	 * getPerlist may return null.
	 */
	private ArrayList<GoodsDetailsPeriodsEntity> perlist;

	public ArrayList<GoodsDetailsPeriodsEntity> getPerlist() {
		return perlist;
	}

	public void setPerlist(ArrayList<GoodsDetailsPeriodsEntity> perlist) {
		this.perlist = perlist;
	}
}
