/*
 * Serializable bean holding a match's score state as five text fields, all starting empty.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class ScoreInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Home, away and half-time scores are separate strings and none is computed from the others,
	 * so they must be set together to stay consistent.
	 */
	private String awayScore = "";
	private String halfScore = "";
	private String homeScore = "";
	/**
	 * Minute and state are stored as given, with no check on their range or values.
	 */
	private String minute = "";
	private String state = "";

	public String getAwayScore() {
		return awayScore;
	}

	public String getHalfScore() {
		return halfScore;
	}

	public String getHomeScore() {
		return homeScore;
	}

	public String getMinute() {
		return minute;
	}

	public String getState() {
		return state;
	}

	public void setAwayScore(String awayScore) {
		this.awayScore = awayScore;
	}

	public void setHalfScore(String halfScore) {
		this.halfScore = halfScore;
	}

	public void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setState(String state) {
		this.state = state;
	}
}
