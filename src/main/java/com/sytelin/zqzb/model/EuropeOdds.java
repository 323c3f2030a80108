/*
 * Holds one maker's odds for a match: home, draw and away odds as strings, and their trends as
 * doubles that default to 0.0. Several getters are second names for the same field, so a screen
 * can read either name and both always agree.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class EuropeOdds implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String drawnOdds = "";
	private double drawnTrend;
	private String lastTime = "";
	private String lostOdds = "";
	private double lostTrend;
	private String makerCnName = "";
	private String makerId = "";
	private String matchId = "";
	private String pfl = "";
	private String time = "";
	private String winOdds = "";
	private double winTrend;

	/**
	 * getAwayChange and getLostTrend both return lostTrend. Likewise the draw getters share
	 * drawnTrend and drawnOdds, and the home getters share winTrend and winOdds.
	 */
	public double getAwayChange() {
		return lostTrend;
	}

	public String getAwayOdds() {
		return lostOdds;
	}

	public double getDrawChange() {
		return drawnTrend;
	}

	public String getDrawOdds() {
		return drawnOdds;
	}

	public double getDrawTrend() {
		return drawnTrend;
	}

	public String getDrawnOdds() {
		return drawnOdds;
	}

	public double getHomeChange() {
		return winTrend;
	}

	public String getHomeOdds() {
		return winOdds;
	}

	public String getLostOdds() {
		return lostOdds;
	}

	public double getLostTrend() {
		return lostTrend;
	}

	public String getMakerCnName() {
		return makerCnName;
	}

	public String getMakerId() {
		return makerId;
	}

	public String getMatchId() {
		return matchId;
	}

	/**
	 * getPayoutRate and getProfitRate both return pfl, which only setPfl changes.
	 */
	public String getPayoutRate() {
		return pfl;
	}

	public String getProfitRate() {
		return pfl;
	}

	public String getWinOdds() {
		return winOdds;
	}

	public double getWinTrend() {
		return winTrend;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getTime() {
		return time;
	}

	public void setDrawnOdds(String drawnOdds) {
		this.drawnOdds = drawnOdds;
	}

	public void setDrawnTrend(double drawnTrend) {
		this.drawnTrend = drawnTrend;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setLostOdds(String lostOdds) {
		this.lostOdds = lostOdds;
	}

	public void setLostTrend(double lostTrend) {
		this.lostTrend = lostTrend;
	}

	public void setMakerCnName(String makerCnName) {
		this.makerCnName = makerCnName;
	}

	public void setMakerId(String makerId) {
		this.makerId = makerId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setPfl(String pfl) {
		this.pfl = pfl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWinOdds(String winOdds) {
		this.winOdds = winOdds;
	}

	public void setWinTrend(double winTrend) {
		this.winTrend = winTrend;
	}
}
