/*
 * Carries one entry of an application list as five strings, stored and returned exactly as
 * supplied, with no parsing or checks.
 */
package com.zl.shop.Entity;

public class MyApplyWyjListEntity {
	private String waId;// 编号
	private String waAmount;// 金额
	private String waApplyTime;// 申请时间
	private String waPeriods;// 期数
	/**
	 * The completion flag is a String, not a boolean, so callers decide by comparing its text.
	 */
	private String ipcIsCompleted;// 是否已完成

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so an unset field prints as 'null' and an empty
		// one as ''. This tells the two apart in logs.
		return "MyApplyWyjListEntity{" +
				"waId='" + waId + '\'' +
				", waAmount='" + waAmount + '\'' +
				", waApplyTime='" + waApplyTime + '\'' +
				", waPeriods='" + waPeriods + '\'' +
				", ipcIsCompleted='" + ipcIsCompleted + '\'' +
				'}';
	}

	public String getWaId() {
		return waId;
	}

	public void setWaId(String waId) {
		this.waId = waId;
	}

	public String getWaAmount() {
		return waAmount;
	}

	public void setWaAmount(String waAmount) {
		this.waAmount = waAmount;
	}

	public String getWaApplyTime() {
		return waApplyTime;
	}

	public void setWaApplyTime(String waApplyTime) {
		this.waApplyTime = waApplyTime;
	}

	public String getWaPeriods() {
		return waPeriods;
	}

	public void setWaPeriods(String waPeriods) {
		this.waPeriods = waPeriods;
	}

	public String getIpcIsCompleted() {
		return ipcIsCompleted;
	}

	public void setIpcIsCompleted(String ipcIsCompleted) {
		this.ipcIsCompleted = ipcIsCompleted;
	}
}
