/*
 * Bundles one upload of reviews for an order: a userid and orderid plus four lists of product ids,
 * text contents, nested file lists and file names. Nothing here keeps the list lengths in step, so
 * any index-to-index pairing is up to the code that fills them.
 */
package com.zl.shop.Entity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class ZongHeComentUpLoadEntity implements Serializable{
	private ArrayList<String> proidList;
	private String userid;
	private String orderid;
	private ArrayList<String> content;
	/**
	 * Outer list per entry and inner list for that entry's files; java.io.File is Serializable, so
	 * the nested lists can be serialized with the rest.
	 */
	private ArrayList<ArrayList<File>> files;
	private ArrayList<String> filesFileName;

	@Override
	public String toString() {
		return "ZongHeComentUpLoadEntity{" +
				"proidList=" + proidList +
				", userid='" + userid + '\'' +
				", orderid='" + orderid + '\'' +
				", content=" + content +
				", files=" + files +
				", filesFileName=" + filesFileName +
				'}';
	}

	public ArrayList<ArrayList<File>> getFiles() {
		return files;
	}

	public void setFiles(ArrayList<ArrayList<File>> files) {
		this.files = files;
	}

	public ArrayList<String> getProidList() {
		// Lazily creates an empty list so callers can add product ids directly; the other list
		// getters return null until set.
		if (proidList == null)proidList = new ArrayList<>();
		return proidList;
	}

	public void setProidList(ArrayList<String> proidList) {
		this.proidList = proidList;
	}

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

	public ArrayList<String> getContent() {
		return content;
	}

	public void setContent(ArrayList<String> content) {
		this.content = content;
	}

	public ArrayList<String> getFilesFileName() {
		return filesFileName;
	}

	public void setFilesFileName(ArrayList<String> filesFileName) {
		this.filesFileName = filesFileName;
	}
}
