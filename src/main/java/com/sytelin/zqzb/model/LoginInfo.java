/*
 * Carries a login reply as strings: status, message, token, openid, username, head photo, push
 * settings, and company and money codes. Each field starts empty, and some fields are exposed
 * under two getter names.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class LoginInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String status = "";
	private String companyCodes = "";
	private String headPhoto = "";
	private String message = "";
	private String moneyCodes = "";
	private String username = "";
	private String openid = "";
	private String pushSettings = "";
	private String token = "";

	/**
	 * Reads status, so getCode and getStatus always return the same value; there is no setCode,
	 * and setStatus changes both.
	 */
	public String getCode() {
		return status;
	}

	public String getCompanyCodes() {
		return companyCodes;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getMessage() {
		return message;
	}

	public String getMoneyCodes() {
		return moneyCodes;
	}

	/**
	 * Reads username, since there is no separate nickname field, so setUsername changes what this
	 * returns.
	 */
	public String getNickname() {
		return username;
	}

	/**
	 * Same value as getOpenid; both read the one field that setOpenid writes.
	 */
	public String getOpenId() {
		return openid;
	}

	public String getOpenid() {
		return openid;
	}

	public String getPushSettings() {
		return pushSettings;
	}

	public String getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCompanyCodes(String companyCodes) {
		this.companyCodes = companyCodes;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMoneyCodes(String moneyCodes) {
		this.moneyCodes = moneyCodes;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setPushSettings(String pushSettings) {
		this.pushSettings = pushSettings;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
