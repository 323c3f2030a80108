/*
 * Keeps three strings, each also exposed under a second name: title is name, type is value and url
 * is unit, so either setter of a pair overwrites what both getters return.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchSummary2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String name = "";
	private String unit = "";
	private String value = "";

	public String getName() {
		return name;
	}

	/** The tab's title, as LinkParser keeps it under name. */
	public String getTitle() {
		return name;
	}

	/** The tab's type, kept under value. */
	public String getType() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	/** The tab's link, kept under unit. */
	public String getUrl() {
		return unit;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Writes name, replacing anything setName stored.
	 */
	public void setTitle(String title) {
		this.name = title;
	}

	/**
	 * Writes value, so getValue and getType now both return the type.
	 */
	public void setType(String type) {
		this.value = type;
	}

	/**
	 * Writes unit; getUnit then returns the link too.
	 */
	public void setUrl(String url) {
		this.unit = url;
	}
}
