/*
 * Holds one winning-record row as five strings, with plain getters and setters and no checks.
 */
package com.zl.shop.Entity;

public class MyWinGoodsListEntity {
	private String wrId;// 编号
	private String phone;// 手机号
	private String userName;// 用户名
	private String wrPrizeName;// 奖品名称
	/**
	 * The time is kept as a String, so sorting or comparing records by it works on text, not on
	 * dates.
	 */
	private String wrWinningTime;// 中奖时间

	@Override
	public String toString() {
		// Includes every field, phone among them, so any log of this object carries that value in
		// full.
		return "MyWinGoodsListEntity [wrId=" + wrId + ", phone=" + phone
				+ ", userName=" + userName + ", wrPrizeName=" + wrPrizeName
				+ ", wrWinningTime=" + wrWinningTime + "]";
	}

	public String getWrId() {
		return wrId;
	}

	public void setWrId(String wrId) {
		this.wrId = wrId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getWrPrizeName() {
		return wrPrizeName;
	}

	public void setWrPrizeName(String wrPrizeName) {
		this.wrPrizeName = wrPrizeName;
	}

	public String getWrWinningTime() {
		return wrWinningTime;
	}

	public void setWrWinningTime(String wrWinningTime) {
		this.wrWinningTime = wrWinningTime;
	}

}
