package com.sytelin.zqzb.model;

import java.io.Serializable;

public class TeamStats implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String awayMatches = "";
	private String draws = "";
	private String homeMatches = "";
	private String losses = "";
	private String total = "";
	private String wins = "";

	public String getAwayMatches() {
		return awayMatches;
	}

	public String getDraws() {
		return draws;
	}

	public String getHomeMatches() {
		return homeMatches;
	}

	public String getLosses() {
		return losses;
	}

	public String getTotal() {
		return total;
	}

	public String getWins() {
		return wins;
	}

	public void setAwayMatches(String awayMatches) {
		this.awayMatches = awayMatches;
	}

	public void setDraws(String draws) {
		this.draws = draws;
	}

	public void setHomeMatches(String homeMatches) {
		this.homeMatches = homeMatches;
	}

	public void setLosses(String losses) {
		this.losses = losses;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setWins(String wins) {
		this.wins = wins;
	}
}
