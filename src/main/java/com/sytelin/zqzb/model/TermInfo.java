/*
 * Serializable bean for one term, with code, name and remark as text, an int sequence and a long
 * timestamp.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class TermInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String code = "";
	private String name = "";
	private String remark = "";
	/**
	 * Sequence starts at 0, the value of TYPE_NONE, so an instance whose sequence was never set
	 * compares equal to that constant.
	 */
	private int sequence;
	/**
	 * Timestamp starts at 0 and is stored as given; no unit or time zone is applied here.
	 */
	private long timestamp;
	/** Sequence of a programme that is over. */
	public static final int TYPE_NONE = 0;
	/** Sequence of the programme on air now. */
	public static final int TYPE_FIRST = 1;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public int getSequence() {
		return sequence;
	}

	public long getTimestamp() {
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

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
