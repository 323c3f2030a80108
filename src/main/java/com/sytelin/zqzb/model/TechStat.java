/*
 * Serializable bean for one statistic row: first holds the name, second the home or left value and
 * third the away or right value.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class TechStat implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String first = "";
	private String second = "";
	private String third = "";

	/**
	 * getAway and getRightValue both read third, and getHome and getLeftValue both read second, so
	 * each pair always returns the same text.
	 */
	public String getAway() {
		return third;
	}

	public String getHome() {
		return second;
	}

	public String getLeftValue() {
		return second;
	}

	public String getName() {
		return first;
	}

	public String getRightValue() {
		return third;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void setThird(String third) {
		this.third = third;
	}
}
