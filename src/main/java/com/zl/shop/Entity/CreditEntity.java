/*
 * Wraps one page of credit records: the page size, page number and total count as strings, a list
 * of CreditList rows, and a single CreditList that its getter creates on first read. toString
 * prints every field, and each list row prints through CreditList.toString.
 */
package com.zl.shop.Entity;

import java.util.ArrayList;

public class CreditEntity {
    private String pageSize;
    private String pageNo;// 页码
    private String resultCount;// 总数
    private ArrayList<CreditList> list;// 额度管理
    private CreditList creditList;// 额度管理

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getResultCount() {
        return resultCount;
    }

    public void setResultCount(String resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * May return null, since the list has no default value.
     */
    public ArrayList<CreditList> getList() {
        return list;
    }

    public void setList(ArrayList<CreditList> list) {
        this.list = list;
    }

    /**
     * Creates an empty CreditList if none is set; calling setCreditList(null) resets it, so the
     * next call makes a fresh instance.
     */
    public CreditList getCreditList() {
        if (creditList == null) {
            creditList = new CreditList();
        }
        return creditList;
    }

    public void setCreditList(CreditList creditList) {
        this.creditList = creditList;
    }

    @Override
    public String toString() {
        return "CreditEntity [pageSize=" + pageSize + ", pageNo=" + pageNo + ", resultCount=" + resultCount + ", list=" + list + ", creditList=" + creditList + "]";
    }

}
