package com.zl.shop.Entity;

import java.util.ArrayList;

/**
 * The tracking of one parcel: delivery status, carrier, waybill number, whether it is signed for,
 * and its steps (list).
 */
public class WuliuListEntity {

	private String deliverystatus;
	private String type;
	private String number;
	private String issign;
	private ArrayList<WuliuItemEntity> list;

	public String getDeliverystatus() {
		return deliverystatus;
	}

	public void setDeliverystatus(String deliverystatus) {
		this.deliverystatus = deliverystatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}

	public ArrayList<WuliuItemEntity> getList() {
		return list;
	}

	public void setList(ArrayList<WuliuItemEntity> list) {
		this.list = list;
	}

	/** A new, empty step each call. */
	public WuliuItemEntity getWuliuItemEntity() {
		return new WuliuItemEntity();
	}

	/** One step of the parcel: when, and what happened. */
	public class WuliuItemEntity {

		private String time;
		private String status;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
