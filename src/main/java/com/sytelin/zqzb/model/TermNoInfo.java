/*
 * Serializable bean for one term on sale: a code, a term name and a time mark, with choose and
 * valid flags that start false.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class TermNoInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private boolean choose;
	private String code = "";
	private String termName = "";
	private String timeMark = "";
	private boolean valid;

	/**
	 * getPeriod and getTermName return the same field, and getTermNo returns code, which is set
	 * through setCode.
	 */
	public String getPeriod() {
		return termName;
	}

	public String getTermName() {
		return termName;
	}

	public String getTermNo() {
		return code;
	}

	public boolean isChoose() {
		return choose;
	}

	public boolean isValid() {
		return valid;
	}

	public String getTimeMark() {
		return timeMark;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

	public void setTimeMark(String timeMark) {
		this.timeMark = timeMark;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
