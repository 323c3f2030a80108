/*
 * Serializable bean of seven text fields that start empty; one class serves several replies, so
 * each reply fills only its own fields and leaves the others empty.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Account, phone and bank card replies; also the error reply of the record lists.
 */
public class UserInfo3 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String message = "";
	private String bank = "";
	/**
	 * bankNo and idNo are stored as the text given, with no masking, format check or length limit
	 * here.
	 */
	private String bankNo = "";
	private String idNo = "";
	private String phone = "";
	private String status = "";
	private String userName = "";

	public String getBank() {
		return bank;
	}

	public String getBankNo() {
		return bankNo;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getMessage() {
		return message;
	}

	public String getPhone() {
		return phone;
	}

	public String getStatus() {
		return status;
	}

	public String getUserName() {
		return userName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
