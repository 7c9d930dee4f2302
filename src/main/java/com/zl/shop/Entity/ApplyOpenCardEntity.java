/*
 * Holds one card-opening application as a mutable bean. It has twenty string fields for the
 * requested amount and the applicant's personal, family, work, housing, school and address
 * details, plus two arrays for attached image files and their names. Every getter and setter reads
 * or replaces one field with no checking or conversion, so null, empty or malformed values pass
 * through as given. toString joins all the fields into one bracketed line and uses Arrays.toString
 * so that the two arrays print their elements.
 */
package com.zl.shop.Entity;

import java.io.File;
import java.util.Arrays;

/**
 * No constructor is declared, so Java supplies the no-argument one and every field starts as null
 * until a setter runs.
 */
public class ApplyOpenCardEntity {
	private String uaaUserId;// 用户ID
	/**
	 * The amount is kept as a String, so any parsing or range check of the requested amount has to
	 * happen wherever the value is used.
	 */
	private String uaaApplyAmount;// 申请额度
	private String uaaMaritalStatus;// 婚姻状况
	private String uaaEducationalStatus;// 教育状况
	private String uaaFamilyName;// 家庭联系人姓名
	private String uaaFamilyRelation;// 家庭联系人关系
	private String uaaFamilyPhone;// 家庭联系人联系电话
	private String uaaCompanyName;// 公司名称
	private String uaaDepartment;// 部门名称
	private String uaaAnnualIncome;// 个人年收入
	private String uaaCompanyAddress;// 公司地址
	private String uaaCompanyPhone;// 公司电话
	private String uaaHousingSituation;// 住房情况
	private String uaaCurrentAddress;// 现住址
	private String uaaShippingAddress;// 收货地址
	private String uaaSchoolName;// 学校名称
	private String uaaAcademy;// 学院/系
	private String uaaStudentNo;// 学号
	private String uaaFamilyAddress;// 家庭住址
	/**
	 * The codes 0, 1 and 2 are documented only in this note; the setter accepts any string, so
	 * callers must keep to them.
	 */
	private String uaaApplyType;// 申请类型 0：单卡 1：单卡加随机额度 2：表示多卡
	/**
	 * The C-style array declarator gives the same type as File[], which matches getFiles and
	 * setFiles.
	 */
	private File files[];//执照图片
	/**
	 * Paired by index with files, so element i names files[i]; the two setters are independent, so
	 * callers have to keep both arrays the same length.
	 */
	private String[] filesFileName;// 执照图片名
	public String getUaaUserId() {
		return uaaUserId;
	}

	public void setUaaUserId(String uaaUserId) {
		this.uaaUserId = uaaUserId;
	}

	public String getUaaApplyAmount() {
		return uaaApplyAmount;
	}

	public void setUaaApplyAmount(String uaaApplyAmount) {
		this.uaaApplyAmount = uaaApplyAmount;
	}

	public String getUaaMaritalStatus() {
		return uaaMaritalStatus;
	}

	public void setUaaMaritalStatus(String uaaMaritalStatus) {
		this.uaaMaritalStatus = uaaMaritalStatus;
	}

	public String getUaaEducationalStatus() {
		return uaaEducationalStatus;
	}

	public void setUaaEducationalStatus(String uaaEducationalStatus) {
		this.uaaEducationalStatus = uaaEducationalStatus;
	}

	public String getUaaFamilyName() {
		return uaaFamilyName;
	}

	public void setUaaFamilyName(String uaaFamilyName) {
		this.uaaFamilyName = uaaFamilyName;
	}

	public String getUaaFamilyRelation() {
		return uaaFamilyRelation;
	}

	public void setUaaFamilyRelation(String uaaFamilyRelation) {
		this.uaaFamilyRelation = uaaFamilyRelation;
	}

	public String getUaaFamilyPhone() {
		return uaaFamilyPhone;
	}

	public void setUaaFamilyPhone(String uaaFamilyPhone) {
		this.uaaFamilyPhone = uaaFamilyPhone;
	}

	public String getUaaCompanyName() {
		return uaaCompanyName;
	}

	public void setUaaCompanyName(String uaaCompanyName) {
		this.uaaCompanyName = uaaCompanyName;
	}

	public String getUaaDepartment() {
		return uaaDepartment;
	}

	public void setUaaDepartment(String uaaDepartment) {
		this.uaaDepartment = uaaDepartment;
	}

	public String getUaaAnnualIncome() {
		return uaaAnnualIncome;
	}

	public void setUaaAnnualIncome(String uaaAnnualIncome) {
		this.uaaAnnualIncome = uaaAnnualIncome;
	}

	public String getUaaCompanyAddress() {
		return uaaCompanyAddress;
	}

	public void setUaaCompanyAddress(String uaaCompanyAddress) {
		this.uaaCompanyAddress = uaaCompanyAddress;
	}

	public String getUaaCompanyPhone() {
		return uaaCompanyPhone;
	}

	public void setUaaCompanyPhone(String uaaCompanyPhone) {
		this.uaaCompanyPhone = uaaCompanyPhone;
	}

	public String getUaaHousingSituation() {
		return uaaHousingSituation;
	}

	public void setUaaHousingSituation(String uaaHousingSituation) {
		this.uaaHousingSituation = uaaHousingSituation;
	}

	public String getUaaCurrentAddress() {
		return uaaCurrentAddress;
	}

	public void setUaaCurrentAddress(String uaaCurrentAddress) {
		this.uaaCurrentAddress = uaaCurrentAddress;
	}

	public String getUaaShippingAddress() {
		return uaaShippingAddress;
	}

	public void setUaaShippingAddress(String uaaShippingAddress) {
		this.uaaShippingAddress = uaaShippingAddress;
	}

	public String getUaaSchoolName() {
		return uaaSchoolName;
	}

	public void setUaaSchoolName(String uaaSchoolName) {
		this.uaaSchoolName = uaaSchoolName;
	}

	public String getUaaAcademy() {
		return uaaAcademy;
	}

	public void setUaaAcademy(String uaaAcademy) {
		this.uaaAcademy = uaaAcademy;
	}

	public String getUaaStudentNo() {
		return uaaStudentNo;
	}

	public void setUaaStudentNo(String uaaStudentNo) {
		this.uaaStudentNo = uaaStudentNo;
	}

	public String getUaaFamilyAddress() {
		return uaaFamilyAddress;
	}

	public void setUaaFamilyAddress(String uaaFamilyAddress) {
		this.uaaFamilyAddress = uaaFamilyAddress;
	}

	public String getUaaApplyType() {
		return uaaApplyType;
	}

	public void setUaaApplyType(String uaaApplyType) {
		this.uaaApplyType = uaaApplyType;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into the result changes this
	 * entity's contents.
	 */
	public File[] getFiles() {
		return files;
	}

	/**
	 * Stores the caller's array reference as is, so later changes the caller makes to that array
	 * show up here.
	 */
	public void setFiles(File[] files) {
		this.files = files;
	}

	public String[] getFilesFileName() {
		return filesFileName;
	}

	public void setFilesFileName(String[] filesFileName) {
		this.filesFileName = filesFileName;
	}

	@Override
	public String toString() {
		// Arrays.toString prints null for an unset array and [] for an empty one, so this never
		// throws on missing attachments; each File prints as its path.
		return "ApplyOpenCardEntity ["
				+ "uaaUserId="+ uaaUserId
				+ ", uaaApplyAmount="+ uaaApplyAmount 
				+ ", uaaMaritalStatus=" + uaaMaritalStatus
				+ ", uaaEducationalStatus=" + uaaEducationalStatus
				+ ", uaaFamilyName=" + uaaFamilyName 
				+ ", uaaFamilyRelation="+ uaaFamilyRelation 
				+ ", uaaFamilyPhone=" + uaaFamilyPhone
				+ ", uaaCompanyName=" + uaaCompanyName 
				+ ", uaaDepartment=" + uaaDepartment
				+ ", uaaAnnualIncome=" + uaaAnnualIncome
				+ ", uaaCompanyAddress=" + uaaCompanyAddress
				+ ", uaaCompanyPhone=" + uaaCompanyPhone
				+ ", uaaHousingSituation=" + uaaHousingSituation
				+ ", uaaCurrentAddress=" + uaaCurrentAddress
				+ ", uaaShippingAddress=" + uaaShippingAddress
				+ ", uaaSchoolName=" + uaaSchoolName 
				+ ", uaaAcademy=" + uaaAcademy
				+ ", uaaStudentNo=" + uaaStudentNo 
				+ ", uaaFamilyAddress=" + uaaFamilyAddress
				+ ", uaaApplyType=" + uaaApplyType
				+ ", files=" + Arrays.toString(files)
				+ ", filesFileName=" + Arrays.toString(filesFileName)
				+ "]";
	}

}
