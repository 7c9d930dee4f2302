/*
 * Holds one order's details with its goods lines grouped under it. Order-level and consignee
 * strings and a shop logo path sit on the outer object, and the goods lines sit in a list of inner
 * ProDetailsItemEntity objects, so one instance can carry several lines where
 * ZongHeGoodsOrderDetailsEntity carries one. The item class is a non-static inner class, so each
 * item is bound to an order instance, and getProDetailsItemEntity is the in-class way to create
 * one. Both classes implement Serializable, and serializing an item also carries its enclosing
 * order along. Every value is kept as a String.
 */
package com.zl.shop.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 总和订单详情的商品实体类
 */

public class ZongHeGoodsOrderDetailsEntitys implements Serializable {
    private String goId;
    private String goNo;
    private String goType;
    private String goIntegratedNo;
    private String goStatus;
    /**
     * The shop logo path is the one field here that the flat ZongHeGoodsOrderDetailsEntity lacks;
     * it is stored as given.
     */
    private String siLogoPath;
    private String goShopName;
    private String siId;
    private String goOrderTime;
    /**
     * Order-wide count and amount are text set by the caller, and no method sums the items in
     * proInfo into them. Three items with goCount "1" each leave totalOrderCount as whatever was
     * set.
     */
    private String totalOrderCount;
    private String totalOrderAmount;
    private String goPayWay;
    /**
     * Consignee fields appear once per order here, rather than once per row as in the flat entity.
     */
    private String goConsignee;
    private String goPhone;
    private String goAddress;

    public String getSiLogoPath() {
        return siLogoPath;
    }

    public void setSiLogoPath(String siLogoPath) {
        this.siLogoPath = siLogoPath;
    }

    /**
     * These two fields are declared after the logo accessors, but they are still ordinary instance
     * fields. proInfo is null until setProInfo is called, and the list object is kept by
     * reference.
     */
    private ArrayList<ProDetailsItemEntity> proInfo;
    /**
     * Holds the item last created by getProDetailsItemEntity or passed to the setter. It is not
     * added to proInfo automatically.
     */
    private ProDetailsItemEntity proDetailsItemEntity;

    @Override
    public String toString() {
        // The output includes every item in proInfo and the held item through their own toString
        // methods, so its length grows with the number of goods lines.
        return "ZongHeGoodsOrderDetailsEntitys{" +
                "goId='" + goId + '\'' +
                ", goNo='" + goNo + '\'' +
                ", goType='" + goType + '\'' +
                ", goIntegratedNo='" + goIntegratedNo + '\'' +
                ", goStatus='" + goStatus + '\'' +
                ", siLogoPath='" + siLogoPath + '\'' +
                ", goShopName='" + goShopName + '\'' +
                ", siId='" + siId + '\'' +
                ", goOrderTime='" + goOrderTime + '\'' +
                ", totalOrderCount='" + totalOrderCount + '\'' +
                ", totalOrderAmount='" + totalOrderAmount + '\'' +
                ", goPayWay='" + goPayWay + '\'' +
                ", goConsignee='" + goConsignee + '\'' +
                ", goPhone='" + goPhone + '\'' +
                ", goAddress='" + goAddress + '\'' +
                ", proInfo=" + proInfo +
                ", proDetailsItemEntity=" + proDetailsItemEntity +
                '}';
    }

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

    public ArrayList<ProDetailsItemEntity> getProInfo() {
        return proInfo;
    }

    public void setProInfo(ArrayList<ProDetailsItemEntity> proInfo) {
        this.proInfo = proInfo;
    }
    /**
     * Each call creates a new empty item bound to this order, stores it in the field and returns
     * it, discarding the previous value. A value given to setProDetailsItemEntity is never what
     * this returns. The caller adds the result to proInfo.
     */
    public ProDetailsItemEntity getProDetailsItemEntity() {
        proDetailsItemEntity = new ProDetailsItemEntity();
        return proDetailsItemEntity;
    }

    public void setProDetailsItemEntity(ProDetailsItemEntity proDetailsItemEntity) {
        this.proDetailsItemEntity = proDetailsItemEntity;
    }

    /**
     * 内部实体类--角色：商品
     */
    public class ProDetailsItemEntity implements Serializable {

        /**
         * The item fields match the goods-line fields of ZongHeGoodsOrderDetailsEntity by name and
         * type, so each flat row maps onto one item of this list.
         */
        private String giId;
        private String giName;
        private String goCount;
        /**
         * Amounts, count and price are text with no arithmetic. For example, goCount "3" and
         * giPrice "5" do not set goTotalAmount to "15", and goRealAmount holds whatever was set,
         * independent of goTotalAmount.
         */
        private String goTotalAmount;
        private String goRealAmount;
        private String gipId;
        private String gcoSpecification;
        private String giPrice;
        private String giPath;
        /**
         * The monthly payment is stored as given and is not derived from the price, count or
         * amounts.
         */
        private String monthlyPayment;

        @Override
        public String toString() {
            return "ProDetailsItemEntity{" +
                    "giId='" + giId + '\'' +
                    ", giName='" + giName + '\'' +
                    ", goCount='" + goCount + '\'' +
                    ", goTotalAmount='" + goTotalAmount + '\'' +
                    ", goRealAmount='" + goRealAmount + '\'' +
                    ", gipId='" + gipId + '\'' +
                    ", gcoSpecification='" + gcoSpecification + '\'' +
                    ", giPrice='" + giPrice + '\'' +
                    ", giPath='" + giPath + '\'' +
                    ", monthlyPayment='" + monthlyPayment + '\'' +
                    '}';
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
    }
}
