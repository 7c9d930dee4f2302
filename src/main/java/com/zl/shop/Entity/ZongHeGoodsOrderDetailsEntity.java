/*
 * Holds one order-detail row in a single flat object: order fields, the fields of one goods line,
 * and consignee fields side by side, so each instance describes exactly one goods line of one
 * order. Every value, including counts, amounts and the order time, is a String stored as given,
 * with no parsing or derivation. Unlike the other entity classes in this package, it does not
 * implement Serializable.
 */
package com.zl.shop.Entity;

public class ZongHeGoodsOrderDetailsEntity {
//order_info
    private String goId;
    /**
     * goNo and goIntegratedNo are two separate number strings, and the class keeps no link between
     * them or to goId.
     */
    private String goNo;
    private String goType;
    private String goIntegratedNo;
    private String goStatus;
    private String goShopName;
    private String siId;
    /**
     * The order time is a String, so no date format or time zone is applied or checked here.
     */
    private String goOrderTime;
    /**
     * These are order-wide totals, separate from the line's goCount and goTotalAmount below. No
     * method adds line values up into them, so with an order of two lines each row carries
     * whatever totals were set on it.
     */
    private String totalOrderCount;
    private String totalOrderAmount;
    private String goPayWay;

//goods_info
    private String giId;
    /**
     * The goods-line fields use the same names as the ProDetailsItemEntity fields in
     * ZongHeGoodsOrderDetailsEntitys, so values can be copied between the two types field by field
     * by name.
     */
    private String giName;
    private String goCount;
    private String goTotalAmount;
    private String goRealAmount;
    private String gipId;
    private String gcoSpecification;
    private String giPrice;
    private String giPath;
    /**
     * The monthly payment is text stored as given and is not computed from giPrice, goCount or the
     * amounts.
     */
    private String monthlyPayment;
    //consignee_info
    private String goConsignee;
    private String goPhone;
    private String goAddress;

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

    public String getGoStatus() {
        return goStatus;
    }

    public void setGoStatus(String goStatus) {
        this.goStatus = goStatus;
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

    public String getGoOrderTime() {
        return goOrderTime;
    }

    public void setGoOrderTime(String goOrderTime) {
        this.goOrderTime = goOrderTime;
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

    public String getGoPayWay() {
        return goPayWay;
    }

    public void setGoPayWay(String goPayWay) {
        this.goPayWay = goPayWay;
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

    public String getGoRealAmount() {
        return goRealAmount;
    }

    public void setGoRealAmount(String goRealAmount) {
        this.goRealAmount = goRealAmount;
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

    public String getGiPath() {
        return giPath;
    }

    public void setGiPath(String giPath) {
        this.giPath = giPath;
    }

    public String getMonthlyPayment() {
        return monthlyPayment;
    }

    public void setMonthlyPayment(String monthlyPayment) {
        this.monthlyPayment = monthlyPayment;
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

    @Override
    public String toString() {
        // The text begins with the label ZongHeOrderEntity, the same label printed by the nested
        // goods-line class in ZongHeGoodsListEntity, so log lines from the two can be told apart
        // only by their fields.
        return "ZongHeOrderEntity{" +
                "goId='" + goId + '\'' +
                ", goNo='" + goNo + '\'' +
                ", goType='" + goType + '\'' +
                ", goIntegratedNo='" + goIntegratedNo + '\'' +
                ", goStatus='" + goStatus + '\'' +
                ", goShopName='" + goShopName + '\'' +
                ", siId='" + siId + '\'' +
                ", goOrderTime='" + goOrderTime + '\'' +
                ", totalOrderCount='" + totalOrderCount + '\'' +
                ", totalOrderAmount='" + totalOrderAmount + '\'' +
                ", goPayWay='" + goPayWay + '\'' +
                ", giId='" + giId + '\'' +
                ", giName='" + giName + '\'' +
                ", goCount='" + goCount + '\'' +
                ", goTotalAmount='" + goTotalAmount + '\'' +
                ", goRealAmount='" + goRealAmount + '\'' +
                ", gipId='" + gipId + '\'' +
                ", gcoSpecification='" + gcoSpecification + '\'' +
                ", giPrice='" + giPrice + '\'' +
                ", giPath='" + giPath + '\'' +
                ", monthlyPayment='" + monthlyPayment + '\'' +
                ", goConsignee='" + goConsignee + '\'' +
                ", goPhone='" + goPhone + '\'' +
                ", goAddress='" + goAddress + '\'' +
                '}';
    }
}
