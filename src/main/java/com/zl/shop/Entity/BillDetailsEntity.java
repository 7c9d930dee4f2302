/*
 * Holds one bill summary as strings: the total, the year, month and day of the account period, a
 * repayment flag, the remaining instalment count and the overdue date. It also holds a list of
 * BillEntity records and one single BillEntity. Fields and accessors are interleaved rather than
 * grouped, so a field's declaration may sit below its accessors. The single BillEntity is created
 * lazily on first read and has no setter, so callers fill it through the object the getter
 * returns.
 */
package com.zl.shop.Entity;

import java.util.ArrayList;

public class BillDetailsEntity {
    private String totalAmount;// 交易总金额
    private String accountMounth;//账户月份
    private String accountYear;//分账年份
    private String accountDay;//分账日

    /**
     * Reads a field declared further down; Java lets methods use fields declared later in the
     * class.
     */
    public String getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }

    private String isCompleted;//是否还款
    private String paymentCount;// 待还期数

    private String overdueDate;//逾期日期

    public String getOverdueDate() {
        return overdueDate;
    }

    public void setOverdueDate(String overdueDate) {
        this.overdueDate = overdueDate;
    }

    @Override
    public String toString() {
        // Reads billEntity directly rather than through its getter, so it prints null until
        // getBillEntity has run once; the list prints through ArrayList's toString, which calls
        // toString on each BillEntity.
        return "BillDetailsEntity [totalAmount=" + totalAmount + ", accountMounth=" + accountMounth + ", accountDay=" + accountDay + ", paymentCount=" + paymentCount + ", accountYear=" + accountYear + ", accountBillList=" + accountBillList+ ", billEntity=" + billEntity
                +", isCompleted="+isCompleted
                +", overdueDate="+overdueDate
                + "]";
    }

    public String getAccountYear() {
        return accountYear;
    }

    public void setAccountYear(String accountYear) {
        this.accountYear = accountYear;
    }

    /**
     * Starts null with no lazy default, unlike billEntity, so callers must check it before
     * iterating.
     */
    private ArrayList<BillEntity> accountBillList;// 账户交易流水
    private BillEntity billEntity;// 账户交易流水


    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAccountMounth() {
        return accountMounth;
    }

    public void setAccountMounth(String accountMounth) {
        this.accountMounth = accountMounth;
    }

    public String getAccountDay() {
        return accountDay;
    }

    public void setAccountDay(String accountDay) {
        this.accountDay = accountDay;
    }

    public String getPaymentCount() {
        return paymentCount;
    }

    public void setPaymentCount(String paymentCount) {
        this.paymentCount = paymentCount;
    }

    public ArrayList<BillEntity> getAccountBillList() {
        return accountBillList;
    }

    public void setAccountBillList(ArrayList<BillEntity> accountBillList) {
        this.accountBillList = accountBillList;
    }

    public BillEntity getBillEntity() {
        // On the first call a new empty BillEntity is stored, so every later call returns that
        // same instance and the result is never null.
        if (billEntity == null) {
            billEntity = new BillEntity();
        }
        return billEntity;

    }


}
