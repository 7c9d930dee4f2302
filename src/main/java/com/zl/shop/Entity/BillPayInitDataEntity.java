/*
 * Holds the figures shown before paying a bill as strings: whether it is overdue, the overdue
 * days, the bill amount, the overdue interest, the total to repay, the user id and the statement
 * date. The accessors only store and return values. Nothing here derives allAmount from amount and
 * interest, so whoever fills the object must keep them consistent.
 */
package com.zl.shop.Entity;

public class BillPayInitDataEntity {
    private String overdue;// 是否逾期
    private String overDay;// 逾期天数
    private String amount;// 账单金额
    private String interest;// 逾期收取利息
    private String allAmount;// 还款总额
    private String userId;// 用户id
    private String statementDate;// 账单日

    @Override
    public String toString() {
        // Lists all seven fields in declaration order, and fields that were never set print as
        // null.
        return "BillPayInitDataEntity [overdue=" + overdue
                + ", overDay=" + overDay
                + ", amount=" + amount
                + ", interest=" + interest
                + ", allAmount=" + allAmount
                + ", userId=" + userId
                + ", statementDate=" + statementDate + "]";
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getOverDay() {
        return overDay;
    }

    public void setOverDay(String overDay) {
        this.overDay = overDay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(String allAmount) {
        this.allAmount = allAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(String statementDate) {
        this.statementDate = statementDate;
    }

}
