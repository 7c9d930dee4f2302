package com.zl.shop.Entity;

/**
 * One reward of the software centre (getSoftProfile): what it was for (name), when (download) and
 * how much (use, with its unit).
 */
public class SoftwareRewardEntity {

	private String name;
	private String download;
	private String use;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}
}
