/*
 * Groups a category listing: goodCategory holds category entries with id, name and level, goods
 * holds product entries, and goodsCount is a separate string total. Both inner classes are
 * non-static and not Serializable, so every entry is tied to an enclosing ZongHeClassEntity. The
 * getters for the two single-item fields create a fresh entry on each call and store it, which
 * gives outside code a way to build list elements it then adds to goodCategory or goods.
 */
package com.zl.shop.Entity;

import java.util.ArrayList;

public class ZongHeClassEntity {
	/**
	 * Per the note, first-level and second-level categories share one list; gcLevel on each entry
	 * is what separates them.
	 */
	private ArrayList<ZongHeTypeClassEntity> goodCategory;//一级 二级分类
	private ArrayList<ZongHeGoodsEntity> goods;
	private ZongHeTypeClassEntity zongHeTypeClassEntity;
	private ZongHeGoodsEntity zongHeGoodsEntity;
	/**
	 * A string, and nothing here links it to goods.size(), so it can differ from the number of
	 * goods actually loaded.
	 */
	private String goodsCount;

	public ArrayList<ZongHeTypeClassEntity> getGoodCategory() {
		return goodCategory;
	}

	public void setGoodCategory(ArrayList<ZongHeTypeClassEntity> goodCategory) {
		this.goodCategory = goodCategory;
	}

	public ArrayList<ZongHeGoodsEntity> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<ZongHeGoodsEntity> goods) {
		this.goods = goods;
	}

	public ZongHeTypeClassEntity getZongHeTypeClassEntity() {
		// Overwrites the field with a new empty entry on every call, so a value given to the
		// setter is never returned; the result is bound to this outer object.
		zongHeTypeClassEntity = new ZongHeTypeClassEntity();
		return zongHeTypeClassEntity;
	}

	public void setZongHeTypeClassEntity(ZongHeTypeClassEntity zongHeTypeClassEntity) {
		this.zongHeTypeClassEntity = zongHeTypeClassEntity;
	}

	public ZongHeGoodsEntity getZongHeGoodsEntity() {
		// Same as the category getter: each call stores and returns a new empty goods entry tied
		// to this outer object.
		zongHeGoodsEntity = new ZongHeGoodsEntity();
		return zongHeGoodsEntity;
	}

	public void setZongHeGoodsEntity(ZongHeGoodsEntity zongHeGoodsEntity) {
		this.zongHeGoodsEntity = zongHeGoodsEntity;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	@Override
	public String toString() {
		// The single-item fields print whatever the last getter call or setter stored, or null if
		// neither ran.
		return "ZongHeClassEntity{" +
				"goodCategory=" + goodCategory +
				", goods=" + goods +
				", zongHeTypeClassEntity=" + zongHeTypeClassEntity +
				", zongHeGoodsEntity=" + zongHeGoodsEntity +
				", goodsCount='" + goodsCount + '\'' +
				'}';
	}

	/**
	 * Non-static inner class, so creating one from outside needs an existing ZongHeClassEntity.
	 */
	public class ZongHeTypeClassEntity {
		private String gcId;
		private String gcName;
		/**
		 * Level as text; callers compare it as a string to pick first-level or second-level
		 * entries.
		 */
		private String gcLevel;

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

		@Override
		public String toString() {
			return "ZongHeTypeClassEntity{" +
					"gcId='" + gcId + '\'' +
					", gcName='" + gcName + '\'' +
					", gcLevel='" + gcLevel + '\'' +
					'}';
		}
	}

	/**
	 * Also non-static; its gcId field carries the same name as the category id, but no link
	 * between a goods entry and a category is kept here.
	 */
	public class ZongHeGoodsEntity {
		private String giPrice;//商品价格
		private String giBuyType;
		private String giId;
		private String giAuthEgo;
		private String giName;//商品名称
		private String gcId;
		private String gfFilePath;
		private String siId;

		@Override
		public String toString() {
			// Prints fields in an order different from their declaration.
			return "ZongHeGoodsEntity{" + "gfFilePath='" + gfFilePath + '\'' + ", giBuyType='" + giBuyType + '\'' + ", giName='"
					+ giName + '\'' + ", gcId='" + gcId + '\'' + ", siId='" + siId + '\'' + ", giPrice='" + giPrice + '\''
					+ ", giId='" + giId + '\'' + ", giAuthEgo='" + giAuthEgo + '\'' + '}';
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

		public String getGiName() {
			return giName;
		}

		public void setGiName(String giName) {
			this.giName = giName;
		}

		public String getGcId() {
			return gcId;
		}

		public void setGcId(String gcId) {
			this.gcId = gcId;
		}

		public String getSiId() {
			return siId;
		}

		public void setSiId(String siId) {
			this.siId = siId;
		}

		public String getGiPrice() {
			return giPrice;
		}

		public void setGiPrice(String giPrice) {
			this.giPrice = giPrice;
		}

		public String getGiId() {
			return giId;
		}

		public void setGiId(String giId) {
			this.giId = giId;
		}

		public String getGiAuthEgo() {
			return giAuthEgo;
		}

		public void setGiAuthEgo(String giAuthEgo) {
			this.giAuthEgo = giAuthEgo;
		}
	}

}
