/*
 * Holds one instalment choice as five text fields; being Serializable with only String fields,
 * default Java serialization writes the whole object.
 */
package com.zl.shop.Entity;

import java.io.Serializable;

/**
 * One instalment choice of a goods (perlist): its id, number of periods, name, rate and status.
 */
public class GoodsDetailsPeriodsEntity implements Serializable {

	private String perid;
	private String per;
	private String pername;
	/**
	 * Rate as text; using it in a calculation needs parsing, which fails with
	 * NumberFormatException on a non-numeric value.
	 */
	private String rate;
	private String status;

	public String getPerid() {
		return perid;
	}

	public void setPerid(String perid) {
		this.perid = perid;
	}

	public String getPer() {
		return per;
	}

	public void setPer(String per) {
		this.per = per;
	}

	public String getPername() {
		return pername;
	}

	public void setPername(String pername) {
		this.pername = pername;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
