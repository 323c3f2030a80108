package com.sytelin.zqzb.model;

import java.io.Serializable;

public class TripleText implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String first = "";
	private String second = "";
	private String third = "";

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public String getThird() {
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
