/*
 * Models an order that groups several goods lines. It holds order-level strings, a list of line
 * items and a non-static inner class for each line. Because the inner class is non-static, every
 * line instance is tied to an enclosing order object, and outside code creates one through
 * getMyZongHeOrderGoodsEntity() or order.new MyZongHeOrderGoodsEntity(). Both classes are
 * Serializable, so serializing a line also writes its enclosing order through the hidden outer
 * reference. Line items carry their own amounts, a specification, a list of file strings and a
 * text, and nothing here sums them into the order totals.
 */
package com.zl.shop.Entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyZongHeOrderEntity implements Serializable {

    private String goId;
    private String goNo;
    private String goType;
    private String goIntegratedNo;
    private String goStatus;
    private String goShopName;
    private String siLogoPath;
    private String siId;
    private String goOrderTime;
    /**
     * The order totals are strings set independently of goodsList, so adding or removing lines
     * does not change them.
     */
    private String totalOrderCount;
    private String totalOrderAmount;
    private String goPayWay;
    /**
     * goodsList starts null and its getter does not create it, unlike getFileArray in the inner
     * class. Callers must set a list before adding to it.
     */
    private ArrayList<MyZongHeOrderGoodsEntity> goodsList;
    /**
     * Holds the last line object made by the getter or passed to the setter. It is not part of
     * goodsList unless a caller adds it there.
     */
    private MyZongHeOrderGoodsEntity myZongHeOrderGoodsEntity;

    public String getSiLogoPath() {
        return siLogoPath;
    }
    public void setSiLogoPath(String siLogoPath) {
        this.siLogoPath = siLogoPath;
    }

    @Override
    public String toString() {
        // goodsList prints through each line's own toString, which does not print the enclosing
        // order, so there is no recursion. A null list prints as null.
        return "MyZongHeOrderEntity{" +
                "goId='" + goId + '\'' +
                ", goNo='" + goNo + '\'' +
                ", goType='" + goType + '\'' +
                ", goIntegratedNo='" + goIntegratedNo + '\'' +
                ", goStatus='" + goStatus + '\'' +
                ", goShopName='" + goShopName + '\'' +
                ", siLogoPath='" + siLogoPath + '\'' +
                ", siId='" + siId + '\'' +
                ", goOrderTime='" + goOrderTime + '\'' +
                ", totalOrderCount='" + totalOrderCount + '\'' +
                ", totalOrderAmount='" + totalOrderAmount + '\'' +
                ", goPayWay='" + goPayWay + '\'' +
                ", goodsList=" + goodsList +
                ", myZongHeOrderGoodsEntity=" + myZongHeOrderGoodsEntity +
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

    public ArrayList<MyZongHeOrderGoodsEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<MyZongHeOrderGoodsEntity> goodsList) {
        // Stores the given list reference; passing null makes getGoodsList return null again.
        this.goodsList = goodsList;
    }

    // Always hands out a fresh goods entity bound to this order
    public MyZongHeOrderGoodsEntity getMyZongHeOrderGoodsEntity() {
        // Each call overwrites the field, so a value given to the setter is replaced on the next
        // get. The field then holds an empty line whose fields are all null.
        myZongHeOrderGoodsEntity = new MyZongHeOrderGoodsEntity();
        return myZongHeOrderGoodsEntity;
    }

    public void setMyZongHeOrderGoodsEntity(MyZongHeOrderGoodsEntity myZongHeOrderGoodsEntity) {
        this.myZongHeOrderGoodsEntity = myZongHeOrderGoodsEntity;
    }

    /**
     * Non-static, so each instance keeps a hidden reference to the order that created it.
     * Serializing the line therefore also serializes that order and everything it holds.
     */
    public class MyZongHeOrderGoodsEntity implements Serializable {

        private String giId;
        private String gipId;// 规格ID
        private String gcoSpecification;// 规格
        private String giName;
        private String goCount;
        private String goTotalAmount;
        private String goRealAmount;
        private String giPrice;
        private String giPath;
        private String monthlyPayment;
        /**
         * Stays null until getFileArray or setFileArray gives it a value.
         */
        private ArrayList<String> fileArray;
        private String comentText;

        @Override
        public String toString() {
            // Fields print in a different order from their declaration, with gipId and
            // gcoSpecification after monthlyPayment.
            return "MyZongHeOrderGoodsEntity{" +
                    "giId='" + giId + '\'' +
                    ", giName='" + giName + '\'' +
                    ", goCount='" + goCount + '\'' +
                    ", goTotalAmount='" + goTotalAmount + '\'' +
                    ", goRealAmount='" + goRealAmount + '\'' +
                    ", giPrice='" + giPrice + '\'' +
                    ", giPath='" + giPath + '\'' +
                    ", monthlyPayment='" + monthlyPayment + '\'' +
                    ", gipId='" + gipId + '\'' +
                    ", gcoSpecification='" + gcoSpecification + '\'' +
                    ", fileArray=" + fileArray +
                    ", comentText='" + comentText + '\'' +
                    '}';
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

        public ArrayList<String> getFileArray() {
            // Creates and stores an empty list on first read, so callers can add to the result
            // directly and the additions stay on this line. After setFileArray(null), the next
            // read creates a fresh empty list again.
            if (fileArray == null)
                fileArray = new ArrayList<String>();
            return fileArray;
        }

        public void setFileArray(ArrayList<String> fileArray) {
            // Stores the caller's list itself, so later changes the caller makes to that list show
            // up here.
            this.fileArray = fileArray;
        }

        public String getComentText() {
            return comentText;
        }

        public void setComentText(String comentText) {
            this.comentText = comentText;
        }
    }



}
