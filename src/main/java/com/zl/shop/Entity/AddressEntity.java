/*
 * Keeps one address as plain text fields set and read one by one; nothing here checks or converts
 * a value, so each field stays null until its setter runs. As it is Serializable with only String
 * fields, default Java serialization writes the whole object as it stands.
 */
package com.zl.shop.Entity;

import java.io.Serializable;

/**
 * One delivery address of the user; status "1" marks the default one. An id of "no" stands for "no
 * address yet". Passed between screens, so Serializable.
 */
public class AddressEntity implements Serializable {

	/**
	 * Compare this with the text "no" before treating it as a real id.
	 */
	private String id;
	private String consignee;
	/**
	 * Text, not a number, so leading zeros and signs such as + stay as entered; the same holds for
	 * zipCode.
	 */
	private String phone;
	private String province;
	private String city;
	private String district;
	private String address;
	private String zipCode;
	private String status;
	private String isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
