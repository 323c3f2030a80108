/*
 * Serializable bean of six text fields, each starting as an empty string and changed only by its
 * own setter. No getter converts its value, so a field that carries a number, such as a balance or
 * an amount, stays text and must be parsed by the reader.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Bet reply: hobby carries status, signature the message, education the balance, gender the type, province the money, nickname the bet id.
 */
public class ProfileDetail implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * All six fields are independent: setting one never touches another, so a reply that leaves a
	 * value out keeps that getter returning the empty string.
	 */
	private String education = "";
	private String gender = "";
	private String hobby = "";
	private String nickname = "";
	private String province = "";
	private String signature = "";

	public String getEducation() {
		return education;
	}

	public String getGender() {
		return gender;
	}

	public String getHobby() {
		return hobby;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProvince() {
		return province;
	}

	public String getSignature() {
		return signature;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
