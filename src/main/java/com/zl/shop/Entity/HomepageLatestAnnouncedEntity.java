/*
 * Holds display data for one announcement entry: a boolean first-entry flag and seven strings for
 * time, title, name, image path, service period, remaining time and end time. Each value is
 * returned exactly as it was set.
 */
package com.zl.shop.Entity;

/**
 * @Desc 首页公告实体类
 */
public class HomepageLatestAnnouncedEntity {

	/**
	 * A boolean field defaults to false, so an entry reads as first only after setFist(true) has
	 * been called on it.
	 */
	private boolean isFist;
	// 发布时间
	private String homepageLatestAnnouncedTimeTextView;
	// 发布标题
	private String homepageLatestAnnouncedTitleTextView;
	// 发布名称
	private String homepageLatestAnnouncedNameTextView;
	// 图片路径
	private String homepageLatestAnnouncedImageView;
	// 服务周期
	private String serviceDate;
	/**
	 * This value is stored as text, and nothing here derives it from endTime. The caller has to
	 * set both to keep them consistent.
	 */
	private String raminTime;
    
	private String endTime;
	
	
	
	/**
	 * The accessor pair follows the boolean is/set style. Under JavaBeans naming, property-based
	 * tools therefore see a property called fist.
	 */
	public boolean isFist() {
		return isFist;
	}

	public void setFist(boolean isFist) {
		this.isFist = isFist;
	}

	public String getHomepageLatestAnnouncedTimeTextView() {
		return homepageLatestAnnouncedTimeTextView;
	}

	public void setHomepageLatestAnnouncedTimeTextView(String homepageLatestAnnouncedTimeTextView) {
		this.homepageLatestAnnouncedTimeTextView = homepageLatestAnnouncedTimeTextView;
	}

	public String getHomepageLatestAnnouncedTitleTextView() {
		return homepageLatestAnnouncedTitleTextView;
	}

	public void setHomepageLatestAnnouncedTitleTextView(String homepageLatestAnnouncedTitleTextView) {
		this.homepageLatestAnnouncedTitleTextView = homepageLatestAnnouncedTitleTextView;
	}

	public String getHomepageLatestAnnouncedNameTextView() {
		return homepageLatestAnnouncedNameTextView;
	}

	public void setHomepageLatestAnnouncedNameTextView(String homepageLatestAnnouncedNameTextView) {
		this.homepageLatestAnnouncedNameTextView = homepageLatestAnnouncedNameTextView;
	}

	public String getHomepageLatestAnnouncedImageView() {
		return homepageLatestAnnouncedImageView;
	}

	public void setHomepageLatestAnnouncedImageView(String homepageLatestAnnouncedImageView) {
		this.homepageLatestAnnouncedImageView = homepageLatestAnnouncedImageView;
	}

	public String getRaminTime() {
		return raminTime;
	}

	public void setRaminTime(String raminTime) {
		this.raminTime = raminTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}
	
}
