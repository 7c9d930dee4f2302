/*
 * Holds one calculation record that mixes string fields (balance, announce time, creation time,
 * outcome, name) with long counters for quantity, period, number and remainder. It is a plain bean
 * with no toString, so printing it shows only the class name and identity hash.
 */
package com.zl.shop.Entity;

public class CalculationDetailsEntity {
    /**
     * The field name is capitalised, so setSum can assign it without this. because its lowercase
     * parameter sum does not shadow it.
     */
    private String Sum;//余额
    /**
     * The long fields default to 0 rather than null, so an unset value cannot be told apart from a
     * real zero.
     */
    private long ssc;//数量
    private String announcedTime;//公布时间
    private long sumM;//期数
    private long sumNum;//数字
    private long remainder;//余数
    private String time;//创建时间
    /**
     * Only 0 and 1 are described here; the setter accepts any string.
     */
    private String change;//0胜1负
    private String name;

    public String getSum() {
        return Sum;
    }

    public void setSum(String sum) {
        Sum = sum;
    }

    public long getSsc() {
        return ssc;
    }

    public void setSsc(long ssc) {
        this.ssc = ssc;
    }

    public String getAnnouncedTime() {
        return announcedTime;
    }

    public void setAnnouncedTime(String announcedTime) {
        this.announcedTime = announcedTime;
    }

    public long getSumM() {
        return sumM;
    }

    public void setSumM(long sumM) {
        this.sumM = sumM;
    }

    public long getSumNum() {
        return sumNum;
    }

    public void setSumNum(long sumNum) {
        this.sumNum = sumNum;
    }

    public long getRemainder() {
        return remainder;
    }

    public void setRemainder(long remainder) {
        this.remainder = remainder;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
