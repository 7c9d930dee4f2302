package com.zl.shop.Entity;

/**
 * One goods class from getGoodClassfiy: its name and id.
 */
public class GetGoodClassfiyEnity {

	private String name;
	private String typeId;

	public void setName(String name) {
		this.name = name;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
