package com.zl.shop.Entity;

/**
 * One time slot of the limited-time sale: its id, hour, time and status.
 */
public class XianshiFragmentTimeEntity {

	private String tid;
	private String hour;
	private String time;
	private String status;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
