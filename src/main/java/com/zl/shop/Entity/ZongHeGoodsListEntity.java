/*
 * Carries an order that spans several merchants in three nested levels: order-wide strings for the
 * user, address, totals, payment and consignee; a list of per-merchant groups; and inside each
 * group a list of goods lines. The two inner levels are non-static inner classes, so a merchant
 * group exists only bound to a ZongHeGoodsListEntity, and a goods line exists only bound to a
 * merchant group. getZongHeMerchantsEntity and getZongHeOrderEntity create instances at each level
 * without the outer.new syntax. Every amount, count and id at every level is held as a String, and
 * nothing here parses, checks or derives one value from another.
 */
package com.zl.shop.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 总和订单的商品实体类
 */

public class ZongHeGoodsListEntity implements Serializable {
    /**
     * Identifier strings such as this and goAddressId are stored exactly as passed in; null or
     * empty values are accepted and printed by toString as they are.
     */
    private String goUserId;
    private String goAddressId;
    /**
     * The order-wide total and count are text, not numbers, so any arithmetic on them needs
     * parsing outside this class; non-numeric or null values pass through unchanged.
     */
    private String goTotalAmount;
    private String goCount;
    /**
     * The payment way is a free string, and no fixed set of values is enforced here.
     */
    private String goPayWay;
    /**
     * Consignee, phone and address sit beside goAddressId as separate strings, and nothing keeps
     * them consistent with that id.
     */
    private String goConsignee;
    private String goPhone;
    private String goAddress;
    /**
     * Holds one entry per merchant group and is null until setGoodsList is called. The setter
     * keeps the caller's list object itself, so the caller's later additions or removals show up
     * here.
     */
    private ArrayList<ZongHeMerchantsEntity> goodsList;
    /**
     * Holds whichever merchant group was last created by getZongHeMerchantsEntity or passed to the
     * setter. It is not added to goodsList automatically.
     */
    private ZongHeMerchantsEntity zongHeMerchantsEntity;

    public String getGoUserId() {
        return goUserId;
    }

    public void setGoUserId(String goUserId) {
        this.goUserId = goUserId;
    }

    public String getGoAddressId() {
        return goAddressId;
    }

    public void setGoAddressId(String goAddressId) {
        this.goAddressId = goAddressId;
    }

    public String getGoTotalAmount() {
        return goTotalAmount;
    }

    public void setGoTotalAmount(String goTotalAmount) {
        this.goTotalAmount = goTotalAmount;
    }

    public String getGoCount() {
        return goCount;
    }

    public void setGoCount(String goCount) {
        this.goCount = goCount;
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

    public ArrayList<ZongHeMerchantsEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<ZongHeMerchantsEntity> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Each call builds a new empty merchant group bound to this order, stores it in the field and
     * returns it, replacing whatever was there. A value given to setZongHeMerchantsEntity is
     * therefore never what this returns. Callers that want the group in the order must add the
     * result to goodsList themselves.
     */
    public ZongHeMerchantsEntity getZongHeMerchantsEntity() {
        zongHeMerchantsEntity = new ZongHeMerchantsEntity();
        return zongHeMerchantsEntity;
    }

    public void setZongHeMerchantsEntity(ZongHeMerchantsEntity zongHeMerchantsEntity) {
        this.zongHeMerchantsEntity = zongHeMerchantsEntity;
    }

    @Override
    public String toString() {
        // The output includes goodsList and the held merchant group through their own toString
        // methods, so it grows with every merchant group and goods line in the order.
        return "ZongHeGoodsListEntity{" +
                "goUserId='" + goUserId + '\'' +
                ", goAddressId='" + goAddressId + '\'' +
                ", goTotalAmount='" + goTotalAmount + '\'' +
                ", goCount='" + goCount + '\'' +
                ", goPayWay='" + goPayWay + '\'' +
                ", goConsignee='" + goConsignee + '\'' +
                ", goPhone='" + goPhone + '\'' +
                ", goAddress='" + goAddress + '\'' +
                ", goodsList=" + goodsList +
                ", zongHeMerchantsEntity=" + zongHeMerchantsEntity +
                '}';
    }

    /**
     * 内部实体类--角色：商户
     */
    public class ZongHeMerchantsEntity implements Serializable {

        /**
         * siId identifies the merchant for this group. goodInfo lists the group's goods lines,
         * while goodIdList holds plain id strings beside it, and nothing here keeps the two lists
         * matching in length or content.
         */
        private String siId;
        private String goShopName;
        private String goShopLogo;
        private String goType;
        /**
         * The buyer message belongs to the merchant group, not to a single goods line or to the
         * whole order, and is stored as given.
         */
        private String goBuyerMessage;
        /**
         * The goods lines of this group. It is null until setGoodInfo is called, and the list
         * object is kept by reference.
         */
        private ArrayList<ZongHeOrderEntity> goodInfo;
        private ArrayList<String> goodIdList;
        /**
         * Holds the last goods line made by getZongHeOrderEntity or passed to the setter. It is
         * not part of goodInfo unless the caller adds it.
         */
        private ZongHeOrderEntity zongHeOrderEntity;
        /**
         * The accessors are isSample and setSample, so under the JavaBeans naming convention the
         * property is named sample, not isSample. Anything that maps fields by property name sees
         * sample.
         */
        private boolean isSample;
        /**
         * Starts as the string "00" rather than null, so a group on which setIsCheckAll is never
         * called still returns and prints "00". It is a String, not a boolean, and any other value
         * is stored unchecked.
         */
        private String isCheckAll = "00";
        public String getIsCheckAll() {
            return isCheckAll;
        }
        public void setIsCheckAll(String isCheckAll) {
            this.isCheckAll = isCheckAll;
        }

        @Override
        public String toString() {
            return "ZongHeMerchantsEntity{" +
                    "siId='" + siId + '\'' +
                    ", goShopName='" + goShopName + '\'' +
                    ", goShopLogo='" + goShopLogo + '\'' +
                    ", goType='" + goType + '\'' +
                    ", goBuyerMessage='" + goBuyerMessage + '\'' +
                    ", goodInfo=" + goodInfo +
                    ", goodIdList=" + goodIdList +
                    ", zongHeOrderEntity=" + zongHeOrderEntity +
                    ", isSample=" + isSample +
                    ", isCheckAll='" + isCheckAll + '\'' +
                    '}';
        }

        public boolean isSample() {
            return isSample;
        }

        public void setSample(boolean sample) {
            isSample = sample;
        }

        public String getGoShopLogo() {
            return goShopLogo;
        }

        public void setGoShopLogo(String goShopLogo) {
            this.goShopLogo = goShopLogo;
        }

        public String getSiId() {
            return siId;
        }

        public void setSiId(String siId) {
            this.siId = siId;
        }

        public String getGoShopName() {
            return goShopName;
        }

        public void setGoShopName(String goShopName) {
            this.goShopName = goShopName;
        }

        public String getGoType() {
            return goType;
        }

        public void setGoType(String goType) {
            this.goType = goType;
        }

        public String getGoBuyerMessage() {
            return goBuyerMessage;
        }

        public void setGoBuyerMessage(String goBuyerMessage) {
            this.goBuyerMessage = goBuyerMessage;
        }

        public ArrayList<ZongHeOrderEntity> getGoodInfo() {
            return goodInfo;
        }

        public void setGoodInfo(ArrayList<ZongHeOrderEntity> goodInfo) {
            this.goodInfo = goodInfo;
        }

        /**
         * Works like the outer factory: each call creates a new empty goods line bound to this
         * merchant group, overwrites the field and returns it. A line made on one group stays tied
         * to that group's instance even if it is later put into another group's list.
         */
        public ZongHeOrderEntity getZongHeOrderEntity() {
            zongHeOrderEntity = new ZongHeOrderEntity();
            return zongHeOrderEntity;
        }

        public void setZongHeOrderEntity(ZongHeOrderEntity zongHeOrderEntity) {
            this.zongHeOrderEntity = zongHeOrderEntity;
        }

        public ArrayList<String> getGoodIdList() {
            return goodIdList;
        }

        public void setGoodIdList(ArrayList<String> goodIdList) {
            this.goodIdList = goodIdList;
        }

        /**
         * 内部实体类--角色：订单
         */
        public class ZongHeOrderEntity implements Serializable {

            /**
             * giId, gipId and gsiId are three separate id strings on the goods line, and the class
             * does not relate any of them to the enclosing group's siId.
             */
            private String giId;
            private String gipId;
            private String gsiId;
            /**
             * Count, unit price, total, limit and real amounts are all text, and no method
             * computes one from the others. For example, setting gcoCount to "2" and goodPrice to
             * "10.00" leaves gcoTotalAmount as whatever was set, not "20.00".
             */
            private String gcoCount;
            private String gcoGoodsDesc;
            private String gcoGoodsPath;
            private String goodPrice;
            private String gcoTotalAmount;
            private String gcoLimitAmount;
            private String gcoRealAmount;
            private String gcoGoodsName;
            private String gcoSpecification;
            /**
             * Period, rate, instalment amount and isFenqi are plain strings stored as given;
             * gcoFenqiAmount is not derived from the total, period or rate here.
             */
            private String gcoPeriod;
            private String gcoRate;
            private String gcoFenqiAmount;
            private String isFenqi;
            /**
             * Held as text beside gcoCount, and the two are never compared, so a count above this
             * number is accepted.
             */
            private String kunCunNum;
            /**
             * The accessors are isGoodChecked and setGoodChecked, which gives a bean property
             * named goodChecked. As a primitive boolean it starts as false rather than null.
             */
            private boolean isGoodChecked;

            @Override
            public String toString() {
                return "ZongHeOrderEntity{" +
                        "giId='" + giId + '\'' +
                        ", gipId='" + gipId + '\'' +
                        ", gsiId='" + gsiId + '\'' +
                        ", gcoCount='" + gcoCount + '\'' +
                        ", gcoGoodsPath='" + gcoGoodsPath + '\'' +
                        ", gcoGoodsDesc='" + gcoGoodsDesc + '\'' +
                        ", goodPrice='" + goodPrice + '\'' +
                        ", gcoTotalAmount='" + gcoTotalAmount + '\'' +
                        ", gcoLimitAmount='" + gcoLimitAmount + '\'' +
                        ", gcoRealAmount='" + gcoRealAmount + '\'' +
                        ", gcoGoodsName='" + gcoGoodsName + '\'' +
                        ", gcoSpecification='" + gcoSpecification + '\'' +
                        ", gcoPeriod='" + gcoPeriod + '\'' +
                        ", gcoRate='" + gcoRate + '\'' +
                        ", gcoFenqiAmount='" + gcoFenqiAmount + '\'' +
                        ", isFenqi='" + isFenqi + '\'' +
                        ", kunCunNum='" + kunCunNum + '\'' +
                        ", isGoodChecked=" + isGoodChecked +
                        '}';
            }

            public boolean isGoodChecked() {
                return isGoodChecked;
            }

            public void setGoodChecked(boolean goodChecked) {
                isGoodChecked = goodChecked;
            }

            public String getIsFenqi() {
                return isFenqi;
            }

            public void setIsFenqi(String isFenqi) {
                this.isFenqi = isFenqi;
            }

            public String getGcoGoodsDesc() {
                return gcoGoodsDesc;
            }

            public void setGcoGoodsDesc(String gcoGoodsDesc) {
                this.gcoGoodsDesc = gcoGoodsDesc;
            }

            public String getGcoCount() {
                return gcoCount;
            }

            public void setGcoCount(String gcoCount) {
                this.gcoCount = gcoCount;
            }

            public String getGoodPrice() {
                return goodPrice;
            }

            public void setGoodPrice(String goodPrice) {
                this.goodPrice = goodPrice;
            }

            public String getGcoTotalAmount() {
                return gcoTotalAmount;
            }

            public void setGcoTotalAmount(String gcoTotalAmount) {
                this.gcoTotalAmount = gcoTotalAmount;
            }

            public String getGcoLimitAmount() {
                return gcoLimitAmount;
            }

            public void setGcoLimitAmount(String gcoLimitAmount) {
                this.gcoLimitAmount = gcoLimitAmount;
            }

            public String getGcoRealAmount() {
                return gcoRealAmount;
            }

            public void setGcoRealAmount(String gcoRealAmount) {
                this.gcoRealAmount = gcoRealAmount;
            }

            public String getGcoPeriod() {
                return gcoPeriod;
            }

            public void setGcoPeriod(String gcoPeriod) {
                this.gcoPeriod = gcoPeriod;
            }

            public String getGcoFenqiAmount() {
                return gcoFenqiAmount;
            }

            public void setGcoFenqiAmount(String gcoFenqiAmount) {
                this.gcoFenqiAmount = gcoFenqiAmount;
            }

            public String getKunCunNum() {
                return kunCunNum;
            }

            public void setKunCunNum(String kunCunNum) {
                this.kunCunNum = kunCunNum;
            }

            public String getGcoGoodsPath() {
                return gcoGoodsPath;
            }

            public void setGcoGoodsPath(String gcoGoodsPath) {
                this.gcoGoodsPath = gcoGoodsPath;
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

            public String getGsiId() {
                return gsiId;
            }

            public void setGsiId(String gsiId) {
                this.gsiId = gsiId;
            }

            public String getGcoGoodsName() {
                return gcoGoodsName;
            }

            public void setGcoGoodsName(String gcoGoodsName) {
                this.gcoGoodsName = gcoGoodsName;
            }

            public String getGcoSpecification() {
                return gcoSpecification;
            }

            public void setGcoSpecification(String gcoSpecification) {
                this.gcoSpecification = gcoSpecification;
            }

            public String getGcoRate() {
                return gcoRate;
            }

            public void setGcoRate(String gcoRate) {
                this.gcoRate = gcoRate;
            }


        }

    }

}
