/*
 * Holds an option's int code and type with name, title and desc strings, each stored as set.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class Option implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * code and type read 0 until set; the strings start empty, so no getter returns null unless a
	 * setter was given null.
	 */
	private int code;
	private String name = "";
	private String title = "";
	private int type;
	private String desc = "";

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
