/*
 * Holds one review as text fields filled by setters and read back unchanged; each is null until
 * set.
 */
package com.zl.shop.Entity;

/**
 * One review of a goods: who wrote it, when, its text and its pictures (paths, comma separated).
 */
public class GoodsDetailsCommentEntity {

	private String nickname;
	private String userimg;
	private String content;
	/**
	 * createtime and ordertime are separate texts, both stored without parsing.
	 */
	private String createtime;
	private String ordertime;
	/**
	 * One string, not a list: "a.jpg,b.jpg".split(",") gives two paths, but "".split(",") gives
	 * one empty entry, so an empty value still needs a check.
	 */
	private String paths;
	private String evaid;
	private String phone;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getPaths() {
		return paths;
	}

	public void setPaths(String paths) {
		this.paths = paths;
	}

	public void setEvaid(String evaid) {
		this.evaid = evaid;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
