/*
 * Holds one credit transaction row as plain strings: time, payment way, type, amount and summary
 * text. CreditEntity keeps these rows in its list and prints them through the toString here.
 */
package com.zl.shop.Entity;

public class CreditList {
    private String lafTime;// 交易时间
    private String lafWay;// 支付方式
    private String lafType;// 交易类型
    /**
     * The amount is kept as text, so any arithmetic on it needs parsing first.
     */
    private String lafAmount;// 交易金额
    private String tdContent;// 摘要介绍

    @Override
    public String toString() {
        // Prints the fields in declaration order, and unset ones show as null.
        return "CreditList [lafTime=" + lafTime + ", lafWay=" + lafWay + ", lafType=" + lafType + ", lafAmount=" + lafAmount + ", tdContent=" + tdContent + "]";
    }

    public String getLafTime() {
        return lafTime;
    }

    public void setLafTime(String lafTime) {
        this.lafTime = lafTime;
    }

    public String getLafWay() {
        return lafWay;
    }

    public void setLafWay(String lafWay) {
        this.lafWay = lafWay;
    }

    public String getLafType() {
        return lafType;
    }

    public void setLafType(String lafType) {
        this.lafType = lafType;
    }

    public String getLafAmount() {
        return lafAmount;
    }

    public void setLafAmount(String lafAmount) {
        this.lafAmount = lafAmount;
    }

    public String getTdContent() {
        return tdContent;
    }

    public void setTdContent(String tdContent) {
        this.tdContent = tdContent;
    }

}
