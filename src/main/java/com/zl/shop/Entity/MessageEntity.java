/*
 * Holds one page of messages; the paging values are stored as text, exactly as set.
 */
package com.zl.shop.Entity;

import java.util.ArrayList;

/**
 * One page of the user's messages (pageNo, pageSize, resultCount) with its list.
 */
public class MessageEntity {

	private String pageNo;
	private String pageSize;
	private String resultCount;
	/**
	 * getList returns the stored list itself, so changes to it change this page; it is null until
	 * setList runs.
	 */
	private ArrayList<MyMessageListEntity> list;

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public ArrayList<MyMessageListEntity> getList() {
		return list;
	}

	public void setList(ArrayList<MyMessageListEntity> list) {
		this.list = list;
	}
}
