package com.zl.shop.Entity;

import java.io.File;

/**
 * A review of one bought goods to post: the order, goods and user ids, the text, and up to three
 * pictures with their upload names (same index; empty slots are null).
 */
public class ComentEntity {

	private String userid;
	private String orderid;
	private String proid;
	private String content;
	private File[] files;
	private String[] filesFileName;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public File[] getFiles() {
		return files;
	}

	public void setFiles(File[] files) {
		this.files = files;
	}

	public String[] getFilesFileName() {
		return filesFileName;
	}

	public void setFilesFileName(String[] filesFileName) {
		this.filesFileName = filesFileName;
	}
}
