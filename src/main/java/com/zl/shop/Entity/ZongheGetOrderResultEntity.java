/*
 * Serializable holder for two strings, an order number and a pay-way value, with plain getters and
 * setters and a toString that prints both in quotes.
 */
package com.zl.shop.Entity;

import java.io.Serializable;

public class ZongheGetOrderResultEntity implements Serializable {
    private String orderNo;
    private String goPayWay;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoPayWay() {
        return goPayWay;
    }

    public void setGoPayWay(String goPayWay) {
        this.goPayWay = goPayWay;
    }

    @Override
    public String toString() {
        return "ZongheGetOrderResultEntity{" +
                "orderNo='" + orderNo + '\'' +
                ", goPayWay='" + goPayWay + '\'' +
                '}';
    }
}
