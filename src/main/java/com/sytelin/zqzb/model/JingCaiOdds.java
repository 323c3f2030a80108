/*
 * Carries one odds row for a match as strings: win, drawn and lost odds, a rangqiu value, a pfl
 * value, goals, match state, result, an id and a name. Several getters are second names for the
 * same field, so screens can read a value under the word they use. Setters exist only for the
 * underlying field names. All fields start as empty strings, so a getter returns null only after a
 * setter was given null.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class JingCaiOdds implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String awayGoals = "";
	private String drawnOdds = "";
	private String homeGoals = "";
	private String id = "";
	private String lostOdds = "";
	private String matchState = "";
	private String name = "";
	private String pfl = "";
	private String rangqiu = "";
	private String result = "";
	private String winOdds = "";

	/**
	 * Reads lostOdds, so getAwayOdds and getLostOdds always agree; likewise getHomeOdds and
	 * getWinOdds both read winOdds.
	 */
	public String getAwayOdds() {
		return lostOdds;
	}

	public String getDrawOdds() {
		return drawnOdds;
	}

	public String getDrawnOdds() {
		return drawnOdds;
	}

	/**
	 * Returns the value stored by setRangqiu.
	 */
	public String getHandicap() {
		return rangqiu;
	}

	public String getHomeOdds() {
		return winOdds;
	}

	public String getLostOdds() {
		return lostOdds;
	}

	public String getMatchKey() {
		return id;
	}

	/**
	 * getPayoutRate and getProfitRate both read pfl, which only setPfl writes.
	 */
	public String getPayoutRate() {
		return pfl;
	}

	public String getProfitRate() {
		return pfl;
	}

	public String getResult() {
		return result;
	}

	public String getTeamName() {
		return name;
	}

	public String getWinOdds() {
		return winOdds;
	}

	public String getAwayGoals() {
		return awayGoals;
	}

	public String getHomeGoals() {
		return homeGoals;
	}

	public String getMatchState() {
		return matchState;
	}

	public void setAwayGoals(String awayGoals) {
		this.awayGoals = awayGoals;
	}

	public void setDrawnOdds(String drawnOdds) {
		this.drawnOdds = drawnOdds;
	}

	public void setHomeGoals(String homeGoals) {
		this.homeGoals = homeGoals;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLostOdds(String lostOdds) {
		this.lostOdds = lostOdds;
	}

	public void setMatchState(String matchState) {
		this.matchState = matchState;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPfl(String pfl) {
		this.pfl = pfl;
	}

	public void setRangqiu(String rangqiu) {
		this.rangqiu = rangqiu;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setWinOdds(String winOdds) {
		this.winOdds = winOdds;
	}
}
