/*
 * Holds one order detail row as text properties: order fields prefixed go, goods fields prefixed
 * gi, a merchant id with total count and amount, and the chosen goods attribute with its own
 * price. Every value is a String, including counts, amounts and times, so nothing is parsed or
 * checked here. Any arithmetic on goCount or the amounts is left to whoever reads the object. Each
 * of the thirty fields has a get/set pair that only reads or assigns it, and toString prints all
 * thirty in declaration order.
 */
package com.zl.shop.Entity;

/**
 * No constructor is declared, so a new instance has every field null until a setter fills it, and
 * the getters hand back exactly what was stored.
 */
public class GoodsOrderDetailsEntity {

	private String goId;// 订单 ID
	private String goNo;// 订单号
	private String giId;// 商品信息表ID
	private String giName;// 商品信息表名称
	private String giPath;// 商品信息表图片路径
	private String giDescription;// 商品信息表描述
	private String giMarketPrice;// 商品信息表市场价格
	/**
	 * Kept as text, for example "2". Nothing here checks that it is numeric or positive before it
	 * is used with the amount fields.
	 */
	private String goCount;// 购买商品数量
	private String monthlyPayment;// 月供
	private String goLimitAmount;// 最大额度
	private String goRealAmount;// 实际成交额度
	private String goTotalAmount;// 消费总额度=应缴总金额
	/**
	 * The time is stored as text in whatever format the supplier of the data uses. No date parsing
	 * or comparison happens in this class.
	 */
	private String goOrderTime;// 下单时间
	private String goPayWay;// 支付方式
	private String goStatus;// 订单状态
	private String goConsignee;// 收件人姓名
	private String goAddress;// 收件人地址
	private String goPhone;// 收件人电话
	private String goAddressId;// 收货地址ID
	private String goCourier;// 配送公司
	private String goCourierNo;// 配送快递号
	private String goType;// 1小标签、2大标签
	/**
	 * This field, unlike goNo, points at the main order number. A detail row can therefore name
	 * both its own number and the number of the order it belongs to.
	 */
	private String goIntegratedNo;// 综合后台订单号，记录主订单号
	private String goShopName;// 大标签分配子商户名

	/**
	 * These three fields are not tied to one goods line. totalOrderCount and totalOrderAmount are
	 * strings, so any summing behind them happened before the values were set.
	 */
	private String siId; // 商户id
	private String totalOrderCount;// 换算后订单总数量
	private String totalOrderAmount;// 总金额

	private String gipId;// 商品属性ID
	private String gcoSpecification;// 商品属性类型名称
	/**
	 * This price is separate from giMarketPrice. It belongs to the attribute picked by gipId,
	 * while giMarketPrice comes from the goods record, so the two can hold different values for
	 * the same giId.
	 */
	private String giPrice;// 商品属性表对应价格;
	
	
	
	
	public String getGoId() {
		return goId;
	}
	public void setGoId(String goId) {
		this.goId = goId;
	}
	public String getGoNo() {
		return goNo;
	}
	public void setGoNo(String goNo) {
		this.goNo = goNo;
	}
	public String getGiId() {
		return giId;
	}
	public void setGiId(String giId) {
		this.giId = giId;
	}
	public String getGiName() {
		return giName;
	}
	public void setGiName(String giName) {
		this.giName = giName;
	}
	public String getGiPath() {
		return giPath;
	}
	public void setGiPath(String giPath) {
		this.giPath = giPath;
	}
	public String getGiDescription() {
		return giDescription;
	}
	public void setGiDescription(String giDescription) {
		this.giDescription = giDescription;
	}
	public String getGiMarketPrice() {
		return giMarketPrice;
	}
	public void setGiMarketPrice(String giMarketPrice) {
		this.giMarketPrice = giMarketPrice;
	}
	public String getGoCount() {
		return goCount;
	}
	public void setGoCount(String goCount) {
		this.goCount = goCount;
	}
	public String getMonthlyPayment() {
		return monthlyPayment;
	}
	public void setMonthlyPayment(String monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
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
	public String getGoTotalAmount() {
		return goTotalAmount;
	}
	public void setGoTotalAmount(String goTotalAmount) {
		this.goTotalAmount = goTotalAmount;
	}
	public String getGoOrderTime() {
		return goOrderTime;
	}
	public void setGoOrderTime(String goOrderTime) {
		this.goOrderTime = goOrderTime;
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
	public String getGoConsignee() {
		return goConsignee;
	}
	public void setGoConsignee(String goConsignee) {
		this.goConsignee = goConsignee;
	}
	public String getGoAddress() {
		return goAddress;
	}
	public void setGoAddress(String goAddress) {
		this.goAddress = goAddress;
	}
	public String getGoPhone() {
		return goPhone;
	}
	public void setGoPhone(String goPhone) {
		this.goPhone = goPhone;
	}
	public String getGoAddressId() {
		return goAddressId;
	}
	public void setGoAddressId(String goAddressId) {
		this.goAddressId = goAddressId;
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
	public String getGoType() {
		return goType;
	}
	public void setGoType(String goType) {
		this.goType = goType;
	}
	public String getGoIntegratedNo() {
		return goIntegratedNo;
	}
	public void setGoIntegratedNo(String goIntegratedNo) {
		this.goIntegratedNo = goIntegratedNo;
	}
	public String getGoShopName() {
		return goShopName;
	}
	public void setGoShopName(String goShopName) {
		this.goShopName = goShopName;
	}
	public String getSiId() {
		return siId;
	}
	public void setSiId(String siId) {
		this.siId = siId;
	}
	public String getTotalOrderCount() {
		return totalOrderCount;
	}
	public void setTotalOrderCount(String totalOrderCount) {
		this.totalOrderCount = totalOrderCount;
	}
	public String getTotalOrderAmount() {
		return totalOrderAmount;
	}
	public void setTotalOrderAmount(String totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}
	public String getGipId() {
		return gipId;
	}
	public void setGipId(String gipId) {
		this.gipId = gipId;
	}
	public String getGcoSpecification() {
		return gcoSpecification;
	}
	public void setGcoSpecification(String gcoSpecification) {
		this.gcoSpecification = gcoSpecification;
	}
	public String getGiPrice() {
		return giPrice;
	}
	public void setGiPrice(String giPrice) {
		this.giPrice = giPrice;
	}
	/**
	 * Each value is wrapped in single quotes. A field that was never set prints as goId='null',
	 * because string concatenation turns a null reference into the text null, which cannot be told
	 * apart from a stored string "null".
	 */
	@Override
	public String toString() {
		return "GoodsOrderDetailsEntity{" +
				"goId='" + goId + '\'' +
				", goNo='" + goNo + '\'' +
				", giId='" + giId + '\'' +
				", giName='" + giName + '\'' +
				", giPath='" + giPath + '\'' +
				", giDescription='" + giDescription + '\'' +
				", giMarketPrice='" + giMarketPrice + '\'' +
				", goCount='" + goCount + '\'' +
				", monthlyPayment='" + monthlyPayment + '\'' +
				", goLimitAmount='" + goLimitAmount + '\'' +
				", goRealAmount='" + goRealAmount + '\'' +
				", goTotalAmount='" + goTotalAmount + '\'' +
				", goOrderTime='" + goOrderTime + '\'' +
				", goPayWay='" + goPayWay + '\'' +
				", goStatus='" + goStatus + '\'' +
				", goConsignee='" + goConsignee + '\'' +
				", goAddress='" + goAddress + '\'' +
				", goPhone='" + goPhone + '\'' +
				", goAddressId='" + goAddressId + '\'' +
				", goCourier='" + goCourier + '\'' +
				", goCourierNo='" + goCourierNo + '\'' +
				", goType='" + goType + '\'' +
				", goIntegratedNo='" + goIntegratedNo + '\'' +
				", goShopName='" + goShopName + '\'' +
				", siId='" + siId + '\'' +
				", totalOrderCount='" + totalOrderCount + '\'' +
				", totalOrderAmount='" + totalOrderAmount + '\'' +
				", gipId='" + gipId + '\'' +
				", gcoSpecification='" + gcoSpecification + '\'' +
				", giPrice='" + giPrice + '\'' +
				'}';
	}
	
	
    
	
}
