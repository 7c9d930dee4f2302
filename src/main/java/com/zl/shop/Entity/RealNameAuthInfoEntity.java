/*
 * A mutable holder: each setter stores its argument unchanged and each getter hands back the same
 * value, with no check, default or conversion, so every field stays null until it is set.
 */
package com.zl.shop.Entity;

import java.io.File;

/**
 * What the real-name authentication form sends: the user, the ID card, the bank card, contact data,
 * the pay password and the three ID card photos with their upload names (same index).
 */
public class RealNameAuthInfoEntity {

	private String userId;
	private String userName;
	private String idCard;
	private String bankCode;
	private String bankId;
	private String bankName;
	private String accuntName;
	private String email;
	private String phone;
	private String payPassWord;
	/**
	 * The photo array is kept by reference, not copied, so a caller that changes the array after
	 * setIdCardPic also changes what getIdCardPic returns.
	 */
	private File[] idCardPic;
	/**
	 * Nothing here ties this array's length to idCardPic, so whoever fills both must keep name i
	 * matching photo i; for example, three photos need three names.
	 */
	private String[] idCardPicFileName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccuntName() {
		return accuntName;
	}

	public void setAccuntName(String accuntName) {
		this.accuntName = accuntName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPayPassWord() {
		return payPassWord;
	}

	public void setPayPassWord(String payPassWord) {
		this.payPassWord = payPassWord;
	}

	public File[] getIdCardPic() {
		return idCardPic;
	}

	public void setIdCardPic(File[] idCardPic) {
		this.idCardPic = idCardPic;
	}

	public String[] getIdCardPicFileName() {
		return idCardPicFileName;
	}

	/**
	 * Stores the caller's own array, so a null passed here makes getIdCardPicFileName return null
	 * rather than an empty array.
	 */
	public void setIdCardPicFileName(String[] idCardPicFileName) {
		this.idCardPicFileName = idCardPicFileName;
	}
}
