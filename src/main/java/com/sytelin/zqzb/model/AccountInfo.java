/*
 * Carries account figures as strings, the balance, frozen amount and points included, so no number
 * parsing happens here. Each field starts as an empty string rather than null, and each setter
 * stores what it is given, null included.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class AccountInfo implements Entity, Serializable {

	/**
	 * A fixed serialVersionUID stops Java serialization from rejecting saved copies because a
	 * computed class id changed with the code.
	 */
	private static final long serialVersionUID = 1L;
	private String balance = "";
	private String bankName = "";
	private String frozen = "";
	private String holder = "";
	private String phone = "";
	private String points = "";
	private String realName = "";

	public String getBalance() {
		return balance;
	}

	public String getBankName() {
		return bankName;
	}

	public String getFrozen() {
		return frozen;
	}

	public String getHolder() {
		return holder;
	}

	public String getPhone() {
		return phone;
	}

	public String getPoints() {
		return points;
	}

	public String getRealName() {
		return realName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setFrozen(String frozen) {
		this.frozen = frozen;
	}

	public void setHolder(String holder) {
		this.holder = holder;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
