/*
 * Holds one hot-selling goods entry: goods and merchant ids, name, price, a file path and two more
 * descriptor strings. All fields are Strings with plain getters and setters and a toString for
 * logging. It implements Serializable and has no nested types or derived values.
 */
package com.zl.shop.Entity;

import java.io.Serializable;

/**
 * 总和界面热销商品界面实体类
 */

public class ZongHeHotGoodsEntity implements Serializable{
    private String giId;
    private String siId;
    private String giName;
    /**
     * The price is text, so it is never parsed or formatted here, and null or non-numeric values
     * are accepted.
     */
    private String giPrice;
    private String gfFilePath;
    /**
     * giBuyType and giAuthEgo are stored exactly as given, and no allowed values are enforced
     * here.
     */
    private String giBuyType;
    private String giAuthEgo;

    @Override
    public String toString() {
        return "ZongHeHotGoodsEntity{" +
                "giId='" + giId + '\'' +
                ", siId='" + siId + '\'' +
                ", giName='" + giName + '\'' +
                ", giPrice='" + giPrice + '\'' +
                ", gfFilePath='" + gfFilePath + '\'' +
                ", giBuyType='" + giBuyType + '\'' +
                ", giAuthEgo='" + giAuthEgo + '\'' +
                '}';
    }

    public String getGiId() {
        return giId;
    }

    public void setGiId(String giId) {
        this.giId = giId;
    }

    public String getSiId() {
        return siId;
    }

    public void setSiId(String siId) {
        this.siId = siId;
    }

    public String getGiName() {
        return giName;
    }

    public void setGiName(String giName) {
        this.giName = giName;
    }

    public String getGiPrice() {
        return giPrice;
    }

    public void setGiPrice(String giPrice) {
        this.giPrice = giPrice;
    }

    public String getGfFilePath() {
        return gfFilePath;
    }

    public void setGfFilePath(String gfFilePath) {
        this.gfFilePath = gfFilePath;
    }

    public String getGiBuyType() {
        return giBuyType;
    }

    public void setGiBuyType(String giBuyType) {
        this.giBuyType = giBuyType;
    }

    public String getGiAuthEgo() {
        return giAuthEgo;
    }

    public void setGiAuthEgo(String giAuthEgo) {
        this.giAuthEgo = giAuthEgo;
    }
}
