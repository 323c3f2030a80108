/*
 * Holds one match's header: team names, scores, start time, title and venue as strings, plus a
 * ContactInfo. The strings start empty, but contact has no initial value and stays null until
 * setContact is called, so readers of getContact must allow for null.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchDetail implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Scores are kept as strings and start empty, so code that adds or compares them must parse
	 * them and handle the empty case.
	 */
	private String awayScore = "";
	private String awayTeam = "";
	private ContactInfo contact;
	private String homeScore = "";
	private String homeTeam = "";
	private String startTime = "";
	private String title = "";
	private String venue = "";

	public String getAwayScore() {
		return awayScore;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public ContactInfo getContact() {
		return contact;
	}

	public String getHomeScore() {
		return homeScore;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public String getVenue() {
		return venue;
	}

	public void setAwayScore(String awayScore) {
		this.awayScore = awayScore;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}

	public void setContact(ContactInfo contact) {
		this.contact = contact;
	}

	public void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}
}
