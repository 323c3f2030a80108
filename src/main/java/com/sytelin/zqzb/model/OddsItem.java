/*
 * Holds one item's integer code and level, a double rate and five strings (label, note, remark,
 * title, subtitle), all stored without checks.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class OddsItem implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * code and level read 0 until set, so 0 cannot tell an unset item from one given 0.
	 */
	private int code;
	private String label = "";
	private int level;
	private String note = "";
	private String remark = "";
	private String title = "";
	/**
	 * rate is a double, so a value such as 1.85 is held approximately; formatting it for display
	 * is left to the caller.
	 */
	private double rate;
	private String subtitle = "";

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public int getLevel() {
		return level;
	}

	public String getNote() {
		return note;
	}

	public double getRate() {
		return rate;
	}

	public String getRemark() {
		return remark;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
