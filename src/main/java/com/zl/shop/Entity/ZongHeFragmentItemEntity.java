package com.zl.shop.Entity;

import java.util.ArrayList;

/**
 * One first-level category of the mall (getCategoryList) with its subcategories (subCate).
 */
public class ZongHeFragmentItemEntity {

	private String gcId;
	private String gcName;
	private ArrayList<ZHeGoodsItemEntity> subCate;

	public void setGcId(String gcId) {
		this.gcId = gcId;
	}

	public String getGcName() {
		return gcName;
	}

	public void setGcName(String gcName) {
		this.gcName = gcName;
	}

	public ArrayList<ZHeGoodsItemEntity> getSubCate() {
		return subCate;
	}

	public void setSubCate(ArrayList<ZHeGoodsItemEntity> subCate) {
		this.subCate = subCate;
	}

	/** A new, empty subcategory each call. */
	public ZHeGoodsItemEntity getItemEntity() {
		return new ZHeGoodsItemEntity();
	}

	/** One subcategory: id, name and picture path. */
	public class ZHeGoodsItemEntity {

		private String gcId;
		private String gcName;
		private String imgPath;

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

		public String getImgPath() {
			return imgPath;
		}

		public void setImgPath(String imgPath) {
			this.imgPath = imgPath;
		}
	}
}
