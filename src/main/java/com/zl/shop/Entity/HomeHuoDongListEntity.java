/*
 * Describes one home page activity: its id, background image, title and a list of items built from
 * the inner HomeHuoDongItemEntity type. The setter stores the given ArrayList reference and the
 * getter returns that same reference, so changes made through either are visible to both. Both
 * types implement Serializable. Because items are inner-class instances, serializing an item also
 * writes the enclosing list object it was created from.
 */
package com.zl.shop.Entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeHuoDongListEntity implements Serializable {

    private  String activityId;// 活动iD
    private String path;// 活动背景图片
    /**
     * This is null until setProList runs. toString then shows proList=null rather than failing,
     * and it prints each item through that item's own toString.
     */
    private ArrayList<HomeHuoDongItemEntity> proList;// 活动对象
    private String title;


    /**
     * This field is separate from proList. It holds at most one item, and no code here adds it to
     * the list.
     */
    private HomeHuoDongItemEntity homeHuoDongItemEntity;// 活动对象
    @Override
    public String toString() {
        return "HomeHuoDongListEntity{" +
                "activityId='" + activityId + '\'' +
                ", path='" + path + '\'' +
                ", proList=" + proList +
                ", title='" + title + '\'' +
                ", homeHuoDongItemEntity=" + homeHuoDongItemEntity +
                '}';
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<HomeHuoDongItemEntity> getProList() {
        return proList;
    }

    public void setProList(ArrayList<HomeHuoDongItemEntity> proList) {
        this.proList = proList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // 每次调用都以新的空对象替换已保存的活动对象
    public HomeHuoDongItemEntity getHomeHuoDongItemEntity() {
        // The new item is created through this enclosing instance, because HomeHuoDongItemEntity
        // is a non-static inner class. Every field of the returned item starts out null.
        homeHuoDongItemEntity = new HomeHuoDongItemEntity();
        return homeHuoDongItemEntity;
    }

    public void setHomeHuoDongItemEntity(HomeHuoDongItemEntity homeHuoDongItemEntity) {
        this.homeHuoDongItemEntity = homeHuoDongItemEntity;
    }

    /**
     * Each item keeps a hidden reference to the HomeHuoDongListEntity that created it. Code
     * outside this class must write outer.new HomeHuoDongItemEntity() to build one.
     */
    public class HomeHuoDongItemEntity implements Serializable {
        private String giId;// 商品信息ID
        private String siId; // 商户id
        private String giName;// 商品信息表名称
        private String giPrice;// 商品信息表市场价格
        private String giBuyType;// 购买类型 1.小标签 2.大标签
        private String giAuthEgo;// 是否需要认证 0.无认证 1.个人认证 2.个人与企业认证
        private String gfFilePath; // 图片路径

        /**
         * Values are single-quoted, so an unset field shows as giId='null'.
         */
        @Override
        public String toString() {
            return "HomeHuoDongItemEntity{" +
                    "giId='" + giId + '\'' +
                    ", siId='" + siId + '\'' +
                    ", giName='" + giName + '\'' +
                    ", giPrice='" + giPrice + '\'' +
                    ", giBuyType='" + giBuyType + '\'' +
                    ", giAuthEgo='" + giAuthEgo + '\'' +
                    ", gfFilePath='" + gfFilePath + '\'' +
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

        public String getGfFilePath() {
            return gfFilePath;
        }

        public void setGfFilePath(String gfFilePath) {
            this.gfFilePath = gfFilePath;
        }
    }
}
