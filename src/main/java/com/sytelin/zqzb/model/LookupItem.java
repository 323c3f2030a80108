/*
 * Four strings with several read-only aliases over them; all start empty and only the four setters
 * change them.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Version check reply: remark is the server's version code, name the update flag, value the text, type the APK URL.
 */
public class LookupItem implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String type = "";
	private String value = "";
	private String name = "";
	private String remark = "";

	/**
	 * Reads type, the same field getType and getDownloadUrl return, so setType changes all three.
	 */
	public String getAccount() {
		return type;
	}

	/**
	 * getContent, getDescription and getValue all read value.
	 */
	public String getContent() {
		return value;
	}

	public String getDescription() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getType() {
		return type;
	}

	/**
	 * Reads name, as getName does.
	 */
	public String getUpdateFlag() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns the raw string held in remark with no parsing, so a caller comparing version codes
	 * must convert it first and handle the empty default.
	 */
	public String getVersionCode() {
		return remark;
	}

	public String getDownloadUrl() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
