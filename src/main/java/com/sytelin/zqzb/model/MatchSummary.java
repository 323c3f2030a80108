/*
 * Holds display text for one summary: both team names, both possession values, the away shots
 * figure, referee, time and title, all as Strings stored as given. Every field starts empty and no
 * getter formats or parses, so any number such as a possession share reaches callers as the text
 * that was set.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchSummary implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String awayName = "";
	/**
	 * Possession is kept as text, so comparing the two sides numerically needs parsing by the
	 * caller.
	 */
	private String awayPossession = "";
	private String awayShots = "";
	private String homeName = "";
	private String homePossession = "";
	private String referee = "";
	private String time = "";
	private String title = "";

	public String getAwayName() {
		return awayName;
	}

	public String getAwayPossession() {
		return awayPossession;
	}

	public String getAwayShots() {
		return awayShots;
	}

	public String getHomeName() {
		return homeName;
	}

	public String getHomePossession() {
		return homePossession;
	}

	public String getReferee() {
		return referee;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setAwayName(String awayName) {
		this.awayName = awayName;
	}

	public void setAwayPossession(String awayPossession) {
		this.awayPossession = awayPossession;
	}

	public void setAwayShots(String awayShots) {
		this.awayShots = awayShots;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public void setHomePossession(String homePossession) {
		this.homePossession = homePossession;
	}

	public void setReferee(String referee) {
		this.referee = referee;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
