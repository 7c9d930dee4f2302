/*
 * Carries an HTML string plus two string flags for login state and whether to overwrite existing
 * content. It only stores and returns them.
 */
package com.zl.shop.Entity;

import java.io.Serializable;

/**
 * 用于广告更新的html信息
 */
public class HomeHtmlEntity implements Serializable {
    /**
     * The codes run opposite to isCover's: here 0 means logged in and 1 not, while isCover uses 1
     * for yes.
     */
    private String isLogin;// 是否登录 ，0登陆，1未登录
    private String isCover;// 是否覆盖，0不覆盖，1覆盖
    private String htmlStr;// html字符串

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getIsCover() {
        return isCover;
    }

    public void setIsCover(String isCover) {
        this.isCover = isCover;
    }

    public String getHtmlStr() {
        return htmlStr;
    }

    @Override
    public String toString() {
        return "HomeHtmlEntity [isLogin=" + isLogin + ", isCover=" + isCover + ", htmlStr=" + htmlStr + "]";
    }

    public void setHtmlStr(String htmlStr) {
        this.htmlStr = htmlStr;
    }


}
