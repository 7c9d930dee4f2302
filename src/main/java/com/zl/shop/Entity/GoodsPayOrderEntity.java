/*
 * Represents a stored order record with all of its lifecycle fields. It keeps the ids it links
 * (user, goods, attribute, address, instalment total), the order number, count and three amounts,
 * a status, and timestamps for ordering, paying, delivery, receipt and insertion. All twenty-four
 * values are Strings reached through plain get/set pairs, so status codes and times are neither
 * validated nor converted here. toString prints every field in declaration order in bracket form.
 */
package com.zl.shop.Entity;

/**
 * Most field names match GoodsOrderFormEntity, so request values can be copied over by name. goId,
 * goNo, goStatus, the time fields, courier fields and goMark have no counterpart in the form and
 * must be set separately, while the form's firstPayWay has no place here.
 */
public class GoodsPayOrderEntity {

	private String goId;// 订单ID
	private String goUserId;// 用户对应主键
	private String giId;// 商品ID
	private String gipId;// 商品属性ID
	private String goAddressId;// 收货地址ID
	private String gtbId;// 分期总金额表ID
	private String goCount;// 购买商品数量
	private String goNo;// 订单号
	private String goTotalAmount;// 消费总额度=应缴总金额
	private String goLimitAmount;// 最大额度
	private String goRealAmount;// 实际成交额度
	private String goPayWay;// 1小标签，2大标签
	/**
	 * Status is free text. Any set of allowed codes lives outside this class.
	 */
	private String goStatus;// 订单状态
	private String goOrderTime;// 下单时间
	/**
	 * Nothing here makes goOrderTime, goPayTime, goDeliveryTime and goReceivingTime follow that
	 * order or be present at all. Each stays null until its own setter runs.
	 */
	private String goPayTime;// 支付时间
	private String goDeliveryTime;// 配送时间
	private String goConsignee;// 收件人姓名
	private String goPhone;// 收件人电话
	private String goAddress;// 收件人地址
	private String goReceivingTime;// 收货时间
	private String goCourier;// 配送公司
	private String goCourierNo;// 配送快递号
	private String goMark;// 备注信息备用
	/**
	 * This field is separate from goOrderTime: that field records when the order was placed, and
	 * this one when the record was inserted. The two may therefore hold different values.
	 */
	private String goCreateTime;// 插入时间

	/**
	 * Null fields print as name=null, for example goPayTime=null for an order whose payment time
	 * was never set.
	 */
	@Override
	public String toString() {
		return "GoodsPayOrderEntity [goId=" + goId + ", goUserId=" + goUserId + ", giId=" + giId + ", gipId=" + gipId
				+ ", goAddressId=" + goAddressId + ", gtbId=" + gtbId + ", goCount=" + goCount + ", goNo=" + goNo
				+ ", goTotalAmount=" + goTotalAmount + ", goLimitAmount=" + goLimitAmount + ", goRealAmount="
				+ goRealAmount + ", goPayWay=" + goPayWay + ", goStatus=" + goStatus + ", goOrderTime=" + goOrderTime
				+ ", goPayTime=" + goPayTime + ", goDeliveryTime=" + goDeliveryTime + ", goConsignee=" + goConsignee
				+ ", goPhone=" + goPhone + ", goAddress=" + goAddress + ", goReceivingTime=" + goReceivingTime
				+ ", goCourier=" + goCourier + ", goCourierNo=" + goCourierNo + ", goMark=" + goMark + ", goCreateTime="
				+ goCreateTime + "]";
	}

	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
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

	public String getGtbId() {
		return gtbId;
	}

	public void setGtbId(String gtbId) {
		this.gtbId = gtbId;
	}

	public String getGoCount() {
		return goCount;
	}

	public void setGoCount(String goCount) {
		this.goCount = goCount;
	}

	public String getGoNo() {
		return goNo;
	}

	public void setGoNo(String goNo) {
		this.goNo = goNo;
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

	public String getGoStatus() {
		return goStatus;
	}

	public void setGoStatus(String goStatus) {
		this.goStatus = goStatus;
	}

	public String getGoOrderTime() {
		return goOrderTime;
	}

	public void setGoOrderTime(String goOrderTime) {
		this.goOrderTime = goOrderTime;
	}

	public String getGoPayTime() {
		return goPayTime;
	}

	public void setGoPayTime(String goPayTime) {
		this.goPayTime = goPayTime;
	}

	public String getGoDeliveryTime() {
		return goDeliveryTime;
	}

	public void setGoDeliveryTime(String goDeliveryTime) {
		this.goDeliveryTime = goDeliveryTime;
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

	public String getGoReceivingTime() {
		return goReceivingTime;
	}

	public void setGoReceivingTime(String goReceivingTime) {
		this.goReceivingTime = goReceivingTime;
	}

	public String getGoCourier() {
		return goCourier;
	}

	public void setGoCourier(String goCourier) {
		this.goCourier = goCourier;
	}

	public String getGoCourierNo() {
		return goCourierNo;
	}

	public void setGoCourierNo(String goCourierNo) {
		this.goCourierNo = goCourierNo;
	}

	public String getGoMark() {
		return goMark;
	}

	public void setGoMark(String goMark) {
		this.goMark = goMark;
	}

	public String getGoCreateTime() {
		return goCreateTime;
	}

	public void setGoCreateTime(String goCreateTime) {
		this.goCreateTime = goCreateTime;
	}

}
