/*
 * Stores one message-list row as six strings, copied in and out unchanged, with no checks.
 */
package com.zl.shop.Entity;

public class MyMessageListEntity {
	private String umId;// 消息编号
	private String umTitle;// 消息主题
	private String umContent;// 消息内容
	private String umType;// 消息类型
	private String umReleaseTime;// 消息发布时间
	/**
	 * The read flag is a String rather than a boolean, so checks depend on the exact text the
	 * caller stores. A null here means it was never set.
	 */
	private String umRead;// 是否已读

	@Override
	public String toString() {
		// Prints every field including the full content, so a long message produces a long log
		// line.
		return "MyMessageListEntity [umId=" + umId + ", umTitle=" + umTitle
				+ ", umContent=" + umContent + ", umType=" + umType
				+ ", umReleaseTime=" + umReleaseTime + ", umRead=" + umRead
				+ "]";
	}

	

	public String getUmId() {
		return umId;
	}

	public void setUmId(String umId) {
		this.umId = umId;
	}

	public String getUmTitle() {
		return umTitle;
	}

	public void setUmTitle(String umTitle) {
		this.umTitle = umTitle;
	}

	public String getUmContent() {
		return umContent;
	}

	public void setUmContent(String umContent) {
		this.umContent = umContent;
	}

	public String getUmType() {
		return umType;
	}

	public void setUmType(String umType) {
		this.umType = umType;
	}

	public String getUmReleaseTime() {
		return umReleaseTime;
	}

	public void setUmReleaseTime(String umReleaseTime) {
		this.umReleaseTime = umReleaseTime;
	}

	public String getUmRead() {
		return umRead;
	}

	public void setUmRead(String umRead) {
		this.umRead = umRead;
	}

}
