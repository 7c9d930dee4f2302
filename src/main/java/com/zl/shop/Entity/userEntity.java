/*
 * A flat carrier of the user's profile: every setter stores its string unchanged and every getter
 * returns it, with no parsing, defaults or checks, so any field that was never set stays null.
 */
package com.zl.shop.Entity;

/**
 * The signed-in user as the server and UserData store it; every field is text.
 */
public class userEntity {

	/**
	 * balance, like the other amounts here (ipfAmount, surplusAmount and urWanyongjinAmount), is
	 * text, so arithmetic on it needs parsing and then setting the result back as a string.
	 */
	private String balance;
	/**
	 * bind is raw text; any meaning of its values lies with the code that reads it.
	 */
	private String bind;
	private String birthday;
	/**
	 * commissionPoints is text as well, and no rounding or unit is applied here.
	 */
	private String commissionPoints;
	/**
	 * The four count fields are text, so showing or comparing them requires parsing; for example,
	 * "3" becomes 3.
	 */
	private String countDelivered;
	private String countMessage;
	private String countPayment;
	private String countReceived;
	/**
	 * experience, lev, userLevel and userScoer are separate fields, and none is computed from
	 * another in this class.
	 */
	private String experience;
	private String faceImg;
	private String ipfAmount;
	private String ipfTime;
	private String lev;
	private String location;
	/**
	 * The contact fields are stored as given, with no format check, so both an empty string and
	 * null are possible, and the two differ.
	 */
	private String mail;
	private String mobilePhone;
	private String qq;
	/**
	 * sex and birthday are text, so any age or gender logic must parse them, and this class stores
	 * no derived value.
	 */
	private String sex;
	private String signature;
	private String surplusAmount;
	/**
	 * uid identifies the user as text; setUid replaces it without touching utoken or any other
	 * field, so callers switching to another user must reset every field.
	 */
	private String uid;
	/**
	 * urAuthReason and urAuthStartus are kept as the raw texts received, and this class does not
	 * interpret the status.
	 */
	private String urAuthReason;
	private String urAuthStartus;
	private String urWanyongjinAmount;
	private String urWanyongjinStatus;
	private String userLevel;
	private String userName;
	private String userPwd;
	private String userScoer;
	/**
	 * utoken is stored and returned unchanged; it is a separate field from YYGGApplication.Token,
	 * and nothing here keeps the two equal.
	 */
	private String utoken;
	/**
	 * The accessors for this field are named getrName and setrName, so callers must use that exact
	 * spelling.
	 */
	private String rName;
	private String limitAmount;
	private String sdMoney;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCommissionPoints() {
		return commissionPoints;
	}

	public void setCommissionPoints(String commissionPoints) {
		this.commissionPoints = commissionPoints;
	}

	public String getCountDelivered() {
		return countDelivered;
	}

	public void setCountDelivered(String countDelivered) {
		this.countDelivered = countDelivered;
	}

	public String getCountMessage() {
		return countMessage;
	}

	public void setCountMessage(String countMessage) {
		this.countMessage = countMessage;
	}

	public String getCountPayment() {
		return countPayment;
	}

	public void setCountPayment(String countPayment) {
		this.countPayment = countPayment;
	}

	public String getCountReceived() {
		return countReceived;
	}

	public void setCountReceived(String countReceived) {
		this.countReceived = countReceived;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getFaceImg() {
		return faceImg;
	}

	public void setFaceImg(String faceImg) {
		this.faceImg = faceImg;
	}

	public String getIpfAmount() {
		return ipfAmount;
	}

	public void setIpfAmount(String ipfAmount) {
		this.ipfAmount = ipfAmount;
	}

	public String getIpfTime() {
		return ipfTime;
	}

	public void setIpfTime(String ipfTime) {
		this.ipfTime = ipfTime;
	}

	public String getLev() {
		return lev;
	}

	public void setLev(String lev) {
		this.lev = lev;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSurplusAmount() {
		return surplusAmount;
	}

	public void setSurplusAmount(String surplusAmount) {
		this.surplusAmount = surplusAmount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUrAuthReason() {
		return urAuthReason;
	}

	public void setUrAuthReason(String urAuthReason) {
		this.urAuthReason = urAuthReason;
	}

	public String getUrAuthStartus() {
		return urAuthStartus;
	}

	public void setUrAuthStartus(String urAuthStartus) {
		this.urAuthStartus = urAuthStartus;
	}

	public String getUrWanyongjinAmount() {
		return urWanyongjinAmount;
	}

	public void setUrWanyongjinAmount(String urWanyongjinAmount) {
		this.urWanyongjinAmount = urWanyongjinAmount;
	}

	public String getUrWanyongjinStatus() {
		return urWanyongjinStatus;
	}

	public void setUrWanyongjinStatus(String urWanyongjinStatus) {
		this.urWanyongjinStatus = urWanyongjinStatus;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getUserScoer() {
		return userScoer;
	}

	public void setUserScoer(String userScoer) {
		this.userScoer = userScoer;
	}

	public String getUtoken() {
		return utoken;
	}

	public void setUtoken(String utoken) {
		this.utoken = utoken;
	}

	public String getrName() {
		return rName;
	}

	public void setrName(String rName) {
		this.rName = rName;
	}

	public void setLimitAmount(String limitAmount) {
		this.limitAmount = limitAmount;
	}

	public void setSdMoney(String sdMoney) {
		this.sdMoney = sdMoney;
	}
}
