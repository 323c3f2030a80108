/*
 * Stores a contact name, mobile, postcode, note and address as strings, each starting empty.
 * Nothing is checked or formatted, so every value is kept exactly as set.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Result codes of one settled match, one per play.
 */
public class ContactInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String contactName = "";
	private String mobile = "";
	private String postcode = "";
	private String note = "";
	private String address = "";

	public String getContactName() {
		return contactName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getNote() {
		return note;
	}

	public String getAddress() {
		return address;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
