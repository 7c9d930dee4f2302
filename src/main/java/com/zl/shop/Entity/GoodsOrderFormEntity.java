/*
 * Bundles the inputs for placing an order: the buyer, the goods and attribute, a saved address id
 * together with recipient name, phone and address text, the count, three amounts, two payment
 * choices and an instalment total record id. Every one of the fourteen values is a String with a
 * plain getter and setter, and toString lists all fourteen in bracket form.
 */
package com.zl.shop.Entity;

/**
 * @use 用户新建订单时，所需的参数
 */
public class GoodsOrderFormEntity {

	private String goUserId;// 用户对应主键
	private String giId;// 商品ID
	private String gipId;// 商品属性ID
	/**
	 * Both an address id and the recipient text fields are carried. A request can therefore name a
	 * saved address and also pass the recipient details directly; neither is checked against the
	 * other here.
	 */
	private String goAddressId;// 收货地址ID
	private String goCount;// 购买商品数量
	private String goTotalAmount;// 消费总额度=应缴总金额
	private String goLimitAmount;// 最大额度
	private String goRealAmount;// 实际成交额度
	private String goPayWay;// 支付方式
	private String goConsignee;// 收件人姓名
	private String goPhone;// 收件人电话
	private String goAddress;// 收件人地址
	private String firstPayWay;// 在分标签状态下，标大标签支付方式
	/**
	 * This is the only field here that points at instalment data. The same id reappears as gtbId
	 * in GoodsPayOrderEntity.
	 */
	private String gtbId;// 分期总金额表id
	 

	/**
	 * Unlike GoodsOrderDetailsEntity, values are not quoted. A null field prints as goUserId=null
	 * and an empty one as goUserId= with nothing after the equals sign.
	 */
	@Override
	public String toString() {
		return "GoodsOrderFormEntity [goUserId=" + goUserId + ", giId=" + giId + ", gipId=" + gipId + ", goAddressId="
				+ goAddressId + ", goCount=" + goCount + ", goTotalAmount=" + goTotalAmount + ", goLimitAmount="
				+ goLimitAmount + ", goRealAmount=" + goRealAmount + ", goPayWay=" + goPayWay + ", goConsignee="
				+ goConsignee + ", goPhone=" + goPhone + ", goAddress=" + goAddress + ", firstPayWay=" + firstPayWay
				+ ", gtbId=" + gtbId + "]";
	}
	public String getGoUserId() {
		return goUserId;
	}
	public void setGoUserId(String goUserId) {
		this.goUserId = goUserId;
	}
	public String getGiId() {
		return giId;
	}
	public void setGiId(String giId) {
		this.giId = giId;
	}
	public String getGipId() {
		return gipId;
	}
	public void setGipId(String gipId) {
		this.gipId = gipId;
	}
	public String getGoAddressId() {
		return goAddressId;
	}
	public void setGoAddressId(String goAddressId) {
		this.goAddressId = goAddressId;
	}
	public String getGoCount() {
		return goCount;
	}
	public void setGoCount(String goCount) {
		this.goCount = goCount;
	}
	public String getGoTotalAmount() {
		return goTotalAmount;
	}
	public void setGoTotalAmount(String goTotalAmount) {
		this.goTotalAmount = goTotalAmount;
	}
	public String getGoLimitAmount() {
		return goLimitAmount;
	}
	public void setGoLimitAmount(String goLimitAmount) {
		this.goLimitAmount = goLimitAmount;
	}
	public String getGoRealAmount() {
		return goRealAmount;
	}
	public void setGoRealAmount(String goRealAmount) {
		this.goRealAmount = goRealAmount;
	}
	public String getGoPayWay() {
		return goPayWay;
	}
	public void setGoPayWay(String goPayWay) {
		this.goPayWay = goPayWay;
	}
	public String getGoConsignee() {
		return goConsignee;
	}
	public void setGoConsignee(String goConsignee) {
		this.goConsignee = goConsignee;
	}
	public String getGoPhone() {
		return goPhone;
	}
	public void setGoPhone(String goPhone) {
		this.goPhone = goPhone;
	}
	public String getGoAddress() {
		return goAddress;
	}
	public void setGoAddress(String goAddress) {
		this.goAddress = goAddress;
	}
	public String getFirstPayWay() {
		return firstPayWay;
	}
	public void setFirstPayWay(String firstPayWay) {
		this.firstPayWay = firstPayWay;
	}
	public String getGtbId() {
		return gtbId;
	}
	public void setGtbId(String gtbId) {
		this.gtbId = gtbId;
	}
	
	
}
