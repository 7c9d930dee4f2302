package com.zl.shop.Entity;

/**
 * @use 用户新建订单成功时，服务器响应的结果
 */
public class GoodsPayOrderResultEntity {

	/**
	 * Has the same 24 fields, in the same order and with the same names, as GoodsPayOrderEntity.
	 * The two classes share no type, so adding or renaming a field in one does not change the
	 * other.
	 */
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
	private String goStatus;// 订单状态
	private String goOrderTime;// 下单时间
	private String goPayTime;// 支付时间
	private String goDeliveryTime;// 配送时间
	private String goConsignee;// 收件人姓名
	private String goPhone;// 收件人电话
	private String goAddress;// 收件人地址
	private String goReceivingTime;// 收货时间
	private String goCourier;// 配送公司
	private String goCourierNo;// 配送快递号
	private String goMark;// 备注信息备用
	private String goCreateTime;// 插入时间
}
