/*
 * Serializable bean with six text fields that all start empty and are stored and returned as
 * given.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class SixText implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Code is not checked for uniqueness, so two instances may carry the same code.
	 */
	private String code = "";
	private String name = "";
	private String remark = "";
	private String type = "";
	private String unit = "";
	/**
	 * Value and unit are separate strings; nothing here joins them or checks that value is
	 * numeric, so a display must combine them itself.
	 */
	private String value = "";

	public String getCode() {
		return code;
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

	public String getUnit() {
		return unit;
	}

	public String getValue() {
		return value;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
