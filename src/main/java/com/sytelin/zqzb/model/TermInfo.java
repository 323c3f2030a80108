package com.sytelin.zqzb.model;

import java.io.Serializable;

public class TermInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String code = "";
	private String name = "";
	private String remark = "";
	private String sequence = "";
	private String timestamp = "";

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getSequence() {
		return sequence;
	}

	public String getTimestamp() {
		return timestamp;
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

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
