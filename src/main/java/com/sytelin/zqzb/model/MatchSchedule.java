package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchSchedule implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private ScheduleKind kind;
	private int sortOrder;
	private String endTime = "";
	private String title = "";
	private long matchTime;
	/** A reminder is for a match (SaiShi) or a TV programme (DianShi). */
	public enum ScheduleKind { SaiShi, DianShi }

	public long getMatchTime() {
		return matchTime;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public ScheduleKind getKind() {
		return kind;
	}

	public String getEndTime() {
		return endTime;
	}

	/** The kickoff time, under the name that setMatchId gives it. */
	public long getMatchId() {
		return matchTime;
	}

	public String getTitle() {
		return title;
	}

	public void setKind(ScheduleKind kind) {
		this.kind = kind;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/** The adapters hand the kickoff time in under this name. */
	public void setMatchId(long matchTime) {
		this.matchTime = matchTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMatchTime(long matchTime) {
		this.matchTime = matchTime;
	}
}
