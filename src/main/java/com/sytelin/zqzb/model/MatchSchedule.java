package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchSchedule implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private int sortOrder;
	private String matchTime = "";

	public String getMatchTime() {
		return matchTime;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}
}
