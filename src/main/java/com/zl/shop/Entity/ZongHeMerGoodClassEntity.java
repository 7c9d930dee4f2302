/*
 * Serializable data holder for one goods category: its id, name and level as strings, a list of
 * subcategory entries, and a single subcategory field. The subcategory type is a non-static inner
 * class, so every instance is bound to an enclosing category object. Code outside must create one
 * with outer.new SubClassityEntity() or through getSubClassityEntity, and serializing a
 * subcategory also writes that enclosing object. Both classes expose plain getters and setters,
 * except getSubClassityEntity.
 */
package com.zl.shop.Entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ZongHeMerGoodClassEntity implements Serializable {
    private String gcId;
    private String gcName;
    private String gcLevel;
    /**
     * Held by reference: the setter stores the caller's list and the getter returns it, so changes
     * on either side are shared. It stays null until set.
     */
    private ArrayList<SubClassityEntity> subCate;
    public SubClassityEntity subClassityEntity;

    @Override
    public String toString() {
        return "ZongHeMerGoodClassEntity{" +
                "gcId='" + gcId + '\'' +
                ", gcName='" + gcName + '\'' +
                ", gcLevel='" + gcLevel + '\'' +
                ", subCate=" + subCate +
                ", subClassityEntity=" + subClassityEntity +
                '}';
    }

    public String getGcId() {
        return gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    public String getGcLevel() {
        return gcLevel;
    }

    public void setGcLevel(String gcLevel) {
        this.gcLevel = gcLevel;
    }

    public ArrayList<SubClassityEntity> getSubCate() {
        return subCate;

    }

    public void setSubCate(ArrayList<SubClassityEntity> subCate) {
        this.subCate = subCate;
    }

    /**
     * Builds a new, empty subcategory on every call, stores it in the field and returns it, so two
     * calls never return the same object.
     */
    public SubClassityEntity getSubClassityEntity() {
        subClassityEntity = new SubClassityEntity();
        return subClassityEntity;
    }

    public void setSubClassityEntity(SubClassityEntity subClassityEntity) {
        this.subClassityEntity = subClassityEntity;
    }

    public class SubClassityEntity implements Serializable {
        private String gcId;
        private String gcName;
        private String gcLevel;

        @Override
        public String toString() {
            return "SubClassityEntity{" +
                    "gcId='" + gcId + '\'' +
                    ", gcName='" + gcName + '\'' +
                    ", gcLevel='" + gcLevel + '\'' +
                    ", isChecked='" + isChecked + '\'' +
                    '}';
        }

        /**
         * Selection flag kept as a string rather than a boolean; toString prints it along with the
         * three category fields.
         */
        private String isChecked;

        public String getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(String isChecked) {
            this.isChecked = isChecked;
        }

        public String getGcId() {
            return gcId;
        }

        public void setGcId(String gcId) {
            this.gcId = gcId;
        }

        public String getGcName() {
            return gcName;
        }

        public void setGcName(String gcName) {
            this.gcName = gcName;
        }

        public String getGcLevel() {
            return gcLevel;
        }

        public void setGcLevel(String gcLevel) {
            this.gcLevel = gcLevel;
        }
    }
}
