/*
 * Models one product's detail record as plain string fields plus three inner classes: Dicts, which
 * groups parameter entries (DictList), Specifications for variant rows, and DefaultSp for one
 * preselected variant. The class computes nothing; values arrive through setters or
 * reflection-based binding and leave through getters and toString. Because the inner classes are
 * non-static, each instance is tied to an enclosing entity. The getDetailsDicts,
 * getDetialsSpecifications and Dicts.getDictListEntity getters are the in-class way to create such
 * instances. Every numeric-looking value, such as a price or stock count, is kept as a String, so
 * callers parse it themselves.
 */
package com.zl.shop.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, and every inner class also implements Serializable, so the whole object, including
 * its dicts and specifications lists, can be written out together.
 */
public class XianshiGoodsDetailsEntity implements Serializable{
	private String proid;
	private String name;
	private String mark;
	private String detailpath;
	private String paths;
	/**
	 * Kept as text like each price and count here; a value such as "12.50" must be parsed by the
	 * caller before any arithmetic, and an unset value stays null.
	 */
	private String price;
	private String marketprice;
	private String min;
	private String num;
	private String status;
	private String hour;
	private String limittime;
	private String gtbid;
	private String servicetime;
	private String tid;
	private String giAuthEgo;
	private String siId;
	private String supplierName;
	private String supplierProductNum;
	private String supplierSalesNum;
	private String supplierLogo;
	private String buytype;
	private ArrayList<Dicts> dicts;//参数[{typeName,dictList:{gsdId,gsdName}}]
	private ArrayList<Specifications> specifications;//规格列表 不含图片
	/**
	 * Holds whichever Dicts instance getDetailsDicts last created; it becomes part of the dicts
	 * list only if a caller adds it there.
	 */
	private Dicts detailsDicts;
	private Specifications detialsSpecifications;
	/**
	 * Created on first read by getDefaultSp, so that getter never returns null; setDefaultSp(null)
	 * clears it only until the next read.
	 */
	private DefaultSp defaultSp;
	private String defaultImg;

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getDetailpath() {
		return detailpath;
	}

	public void setDetailpath(String detailpath) {
		this.detailpath = detailpath;
	}

	public String getPaths() {
		return paths;
	}

	public void setPaths(String paths) {
		this.paths = paths;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarketprice() {
		return marketprice;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getLimittime() {
		return limittime;
	}

	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}

	public String getGtbid() {
		return gtbid;
	}

	public void setGtbid(String gtbid) {
		this.gtbid = gtbid;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getGiAuthEgo() {
		return giAuthEgo;
	}

	public void setGiAuthEgo(String giAuthEgo) {
		this.giAuthEgo = giAuthEgo;
	}

	public String getSiId() {
		return siId;
	}

	public void setSiId(String siId) {
		this.siId = siId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierLogo() {
		return supplierLogo;
	}

	public void setSupplierLogo(String supplierLogo) {
		this.supplierLogo = supplierLogo;
	}

	public ArrayList<Dicts> getDicts() {
		return dicts;
	}

	public void setDicts(ArrayList<Dicts> dicts) {
		this.dicts = dicts;
	}

	public ArrayList<Specifications> getSpecifications() {
		return specifications;
	}

	public void setSpecifications(ArrayList<Specifications> specifications) {
		this.specifications = specifications;
	}

	public Dicts getDetailsDicts() {
		// Replaces the field with a new empty Dicts on every call, so a value passed to
		// setDetailsDicts is not returned here; this makes the getter a factory for Dicts bound to
		// this entity.
		detailsDicts = new Dicts();
		return detailsDicts;
	}

	public void setDetailsDicts(Dicts detailsDicts) {
		this.detailsDicts = detailsDicts;
	}

	public Specifications getDetialsSpecifications() {
		// Works the same way as getDetailsDicts: each call discards the stored Specifications and
		// returns a new empty one tied to this entity.
		detialsSpecifications = new Specifications();
		return detialsSpecifications;
	}

	public void setDetialsSpecifications(Specifications detialsSpecifications) {
		this.detialsSpecifications = detialsSpecifications;
	}

	public String getBuytype() {
		return buytype;
	}

	public void setBuytype(String buytype) {
		this.buytype = buytype;
	}

	public DefaultSp getDefaultSp() {
		// Unlike the two getters above, this one creates the object only when the field is null,
		// so repeated calls return the same DefaultSp and edits made to it persist.
		if (defaultSp == null)defaultSp = new DefaultSp();
		return defaultSp;
	}

	public void setDefaultSp(DefaultSp defaultSp) {
		this.defaultSp = defaultSp;
	}

	public String getDefaultImg() {
		return defaultImg;
	}

	public void setDefaultImg(String defaultImg) {
		this.defaultImg = defaultImg;
	}

	public String getSupplierProductNum() {
		return supplierProductNum;
	}

	public void setSupplierProductNum(String supplierProductNum) {
		this.supplierProductNum = supplierProductNum;
	}

	public String getSupplierSalesNum() {
		return supplierSalesNum;
	}

	public void setSupplierSalesNum(String supplierSalesNum) {
		this.supplierSalesNum = supplierSalesNum;
	}

	@Override
	public String toString() {
		// Nested values print through their own toString, so both lists show each element;
		// detailsDicts and detialsSpecifications show whatever the last getter call or setter
		// left, or null if neither ran.
		return "XianshiGoodsDetailsEntity{" + "proid='" + proid + '\'' + ", name='" + name + '\'' + ", mark='" + mark + '\''
				+ ", detailpath='" + detailpath + '\'' + ", paths='" + paths + '\'' + ", price='" + price + '\'' + ", marketprice='"
				+ marketprice + '\'' + ", min='" + min + '\'' + ", num='" + num + '\'' + ", status='" + status + '\'' + ", hour='"
				+ hour + '\'' + ", limittime='" + limittime + '\'' + ", gtbid='" + gtbid + '\'' + ", servicetime='" + servicetime
				+ '\'' + ", tid='" + tid + '\'' + ", giAuthEgo='" + giAuthEgo + '\'' + ", siId='" + siId + '\'' + ", supplierName='"
				+ supplierName + '\'' + ", supplierProductNum='" + supplierProductNum + '\'' + ", supplierSalesNum='"
				+ supplierSalesNum + '\'' + ", supplierLogo='" + supplierLogo + '\'' + ", buytype='" + buytype + '\'' + ", dicts="
				+ dicts + ", specifications=" + specifications + ", detailsDicts=" + detailsDicts + ", detialsSpecifications="
				+ detialsSpecifications + ", defaultSp=" + defaultSp + ", defaultImg='" + defaultImg + '\'' + '}';
	}

	/**
	 * Non-static inner class: each Dicts keeps a hidden reference to the entity that created it,
	 * so constructing one needs an outer instance, and serializing a Dicts also serializes that
	 * entity.
	 */
	public class Dicts implements Serializable {
		private String typeName;//参数名
		private ArrayList<DictList> dictList;//参数内容
		/**
		 * Public as well as reachable through accessors; reading the field directly returns the
		 * last DictList stored, without the replacement the getter performs.
		 */
		public DictList dictListEntity;

		@Override
		public String toString() {
			return "Dicts{" + "typeName='" + typeName + '\'' + ", dictList=" + dictList + ", dictListEntity="
					+ dictListEntity + '}';
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public ArrayList<DictList> getDictList() {
			return dictList;
		}

		public void setDictList(ArrayList<DictList> dictList) {
			this.dictList = dictList;
		}

		public DictList getDictListEntity() {
			// Same pattern as the outer getters: each call discards the previous DictList and
			// returns a new empty one tied to this Dicts.
			dictListEntity = new DictList();
			return dictListEntity;
		}

		public void setDictListEntity(DictList dictListEntity) {
			this.dictListEntity = dictListEntity;
		}

		/**
		 * Nested two levels deep, so creating a DictList needs a Dicts, which in turn needs the
		 * outer entity; each instance holds one gsdId and gsdName pair under the parent's
		 * typeName.
		 */
		public class DictList implements Serializable{
			private String gsdId;
			private String gsdName;

			@Override
			public String toString() {
				return "DictList{" +
						"gsdId='" + gsdId + '\'' +
						", gsdName='" + gsdName + '\'' +
						'}';
			}

			public String getGsdId() {
				return gsdId;
			}

			public void setGsdId(String gsdId) {
				this.gsdId = gsdId;
			}

			public String getGsdName() {
				return gsdName;
			}

			public void setGsdName(String gsdName) {
				this.gsdName = gsdName;
			}
		}
	}

	/**
	 * One variant row holding two id and name pairs (first and second) plus gsiAmount and
	 * gsiStock, all stored as strings like the outer price.
	 */
	public class Specifications implements Serializable{//规格
		private String key;
		private String   gsiId;
		private String   siId;
		private String   giId;
		private String   gsiFirstId;
		private String   gsiSecondId;
		private String   gsiFirstName;
		private String   gsiSecondName;
		private String   gsiAmount;
		private String   gsiStock;

		@Override
		public String toString() {
			return "Specifications{" +
					"key='" + key + '\'' +
					", gsiId='" + gsiId + '\'' +
					", siId='" + siId + '\'' +
					", giId='" + giId + '\'' +
					", gsiFirstId='" + gsiFirstId + '\'' +
					", gsiSecondId='" + gsiSecondId + '\'' +
					", gsiFirstName='" + gsiFirstName + '\'' +
					", gsiSecondName='" + gsiSecondName + '\'' +
					", gsiAmount='" + gsiAmount + '\'' +
					", gsiStock='" + gsiStock + '\'' +
					'}';
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getGsiId() {
			return gsiId;
		}

		public void setGsiId(String gsiId) {
			this.gsiId = gsiId;
		}

		public String getSiId() {
			return siId;
		}

		public void setSiId(String siId) {
			this.siId = siId;
		}

		public String getGiId() {
			return giId;
		}

		public void setGiId(String giId) {
			this.giId = giId;
		}

		public String getGsiFirstId() {
			return gsiFirstId;
		}

		public void setGsiFirstId(String gsiFirstId) {
			this.gsiFirstId = gsiFirstId;
		}

		public String getGsiSecondId() {
			return gsiSecondId;
		}

		public void setGsiSecondId(String gsiSecondId) {
			this.gsiSecondId = gsiSecondId;
		}

		public String getGsiFirstName() {
			return gsiFirstName;
		}

		public void setGsiFirstName(String gsiFirstName) {
			this.gsiFirstName = gsiFirstName;
		}

		public String getGsiSecondName() {
			return gsiSecondName;
		}

		public void setGsiSecondName(String gsiSecondName) {
			this.gsiSecondName = gsiSecondName;
		}

		public String getGsiAmount() {
			return gsiAmount;
		}

		public void setGsiAmount(String gsiAmount) {
			this.gsiAmount = gsiAmount;
		}

		public String getGsiStock() {
			return gsiStock;
		}

		public void setGsiStock(String gsiStock) {
			this.gsiStock = gsiStock;
		}
	}

	/**
	 * Carries the same fields as Specifications plus mark, but shares no supertype with it, so
	 * turning a Specifications row into a DefaultSp means copying each field across.
	 */
	public class DefaultSp implements Serializable{//规格
		private String gsiId;
		private String siId;
		private String giId;
		private String gsiFirstId;
		private String gsiSecondId;
		private String gsiFirstName;
		private String gsiSecondName;
		private String gsiAmount;
		private String gsiStock;
		private String key;
		private String mark;

		@Override
		public String toString() {
			// Prints the fields in an order different from their declaration, starting with
			// gsiStock and ending with mark.
			return "DefaultSp{" +
					", gsiStock='" + gsiStock + '\'' +
					", siId='" + siId + '\'' +
					", gsiSecondId='" + gsiSecondId + '\'' +
					", gsiSecondName='" + gsiSecondName + '\'' +
					", gsiAmount='" + gsiAmount + '\'' +
					", gsiId='" + gsiId + '\'' +
					", gsiFirstName='" + gsiFirstName + '\'' +
					", giId='" + giId + '\'' +
					", gsiFirstId='" + gsiFirstId + '\'' +
					", key='" + key + '\'' +
					", mark='" + mark + '\'' +
					'}';
		}

		public String getGsiStock() {
			return gsiStock;
		}

		public void setGsiStock(String gsiStock) {
			this.gsiStock = gsiStock;
		}

		public String getSiId() {
			return siId;
		}

		public void setSiId(String siId) {
			this.siId = siId;
		}

		public String getGsiSecondId() {
			return gsiSecondId;
		}

		public void setGsiSecondId(String gsiSecondId) {
			this.gsiSecondId = gsiSecondId;
		}

		public String getGsiSecondName() {
			return gsiSecondName;
		}

		public void setGsiSecondName(String gsiSecondName) {
			this.gsiSecondName = gsiSecondName;
		}

		public String getGsiAmount() {
			return gsiAmount;
		}

		public void setGsiAmount(String gsiAmount) {
			this.gsiAmount = gsiAmount;
		}

		public String getGsiId() {
			return gsiId;
		}

		public void setGsiId(String gsiId) {
			this.gsiId = gsiId;
		}

		public String getGsiFirstName() {
			return gsiFirstName;
		}

		public void setGsiFirstName(String gsiFirstName) {
			this.gsiFirstName = gsiFirstName;
		}

		public String getGiId() {
			return giId;
		}

		public void setGiId(String giId) {
			this.giId = giId;
		}

		public String getGsiFirstId() {
			return gsiFirstId;
		}

		public void setGsiFirstId(String gsiFirstId) {
			this.gsiFirstId = gsiFirstId;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getMark() {
			return mark;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}
	}
}
