/*
 * Serializable bean for one person in a Section's list, with name, nationality, position and
 * remark held as text that starts empty.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class Staff implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each field is set only through its own setter, and a value that is never set stays the empty
	 * string, not null.
	 */
	private String name = "";
	private String nationality = "";
	private String position = "";
	private String remark = "";

	public String getName() {
		return name;
	}

	public String getNationality() {
		return nationality;
	}

	public String getPosition() {
		return position;
	}

	public String getRemark() {
		return remark;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
