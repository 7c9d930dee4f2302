/*
 * Holds one scrolling entry built from a draw record: record id, phone, user name, prize name and
 * notice text, all strings with plain accessors.
 */
package com.zl.shop.Entity;

/**
 * @Desc 首页滚动变量的实体类
 */
public class HomeInfoScrollText {
	private String wrId;// 抽奖记录ID
	private String phone;// 用户手机号
	private String userName;// 用户名
	private String wrPrizeName;// 中奖奖品名称
	private String wrContent;// 公告内容

	
	/**
	 * Fields are printed unquoted, so an unset prize name appears as wrPrizeName=null.
	 */
	@Override
	public String toString() {
		return "HomeInfoScrollText [wrId=" + wrId + ", phone=" + phone + ", userName=" + userName + ", wrPrizeName="
				+ wrPrizeName + ", wrContent=" + wrContent + "]";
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

	public String getWrContent() {
		return wrContent;
	}

	public void setWrContent(String wrContent) {
		this.wrContent = wrContent;
	}

}
