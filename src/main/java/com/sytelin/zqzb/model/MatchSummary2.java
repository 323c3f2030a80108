package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchSummary2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String name = "";
	private String unit = "";
	private String value = "";
	private String title = "";
	private String type = "";
	private String url = "";

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public String getUrl() {
		return url;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
