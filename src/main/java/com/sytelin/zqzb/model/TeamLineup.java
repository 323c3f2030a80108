/*
 * Serializable bean for one match's lineup header: seven text fields that start empty and an int
 * formation that starts at 0.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class TeamLineup implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String coach = "";
	/**
	 * Formation is a plain int with no range check; a formation that was never set reads as 0.
	 */
	private int formation;
	/**
	 * Match time, round and status are stored as text exactly as set, with no parsing or
	 * validation here.
	 */
	private String matchTime = "";
	private String round = "";
	private String status = "";
	/**
	 * Title and subtitle are independent fields; setting one leaves the other at its previous
	 * value.
	 */
	private String subtitle = "";
	private String title = "";
	private String weather = "";

	public String getCoach() {
		return coach;
	}

	public int getFormation() {
		return formation;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public String getRound() {
		return round;
	}

	public String getStatus() {
		return status;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getWeather() {
		return weather;
	}

	public void setCoach(String coach) {
		this.coach = coach;
	}

	public void setFormation(int formation) {
		this.formation = formation;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
