/*
 * Serializable bean for one row of a ranking, with five text fields that start empty and an int
 * rank that starts at 0.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class RankedItem implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String country = "";
	private String league = "";
	private String name = "";
	/**
	 * Zero until setRank is called, so a row read before that looks like rank 0 rather than
	 * missing.
	 */
	private int rank;
	/**
	 * Score is text, so sorting rows by it needs parsing; string order would put "10" before "9".
	 */
	private String score = "";
	private String team = "";

	public String getCountry() {
		return country;
	}

	public String getLeague() {
		return league;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public String getScore() {
		return score;
	}

	public String getTeam() {
		return team;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTeam(String team) {
		this.team = team;
	}
}
