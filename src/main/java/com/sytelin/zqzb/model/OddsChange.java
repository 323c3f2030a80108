/*
 * Stores one row of three odds, three trend values, a profit rate and a time, all as text. The
 * getters come in pairs: getHomeOdds/getWinOdds, getDrawOdds/getDrawnOdds,
 * getAwayOdds/getLostOdds, each Change getter with its Trend twin, and getPayoutRate/getProfitRate
 * each read one shared field.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * One step of a bookmaker's odds history.
 */
public class OddsChange implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String lostTrend = "";
	private String lostOdds = "";
	private String drawTrend = "";
	private String drawnOdds = "";
	private String winTrend = "";
	private String winOdds = "";
	private String profitRate = "";
	private String time = "";

	/**
	 * The alias getters have no matching setters; values go in only through the win, drawn, lost,
	 * trend and profit setters.
	 */
	public String getAwayChange() {
		return lostTrend;
	}

	public String getAwayOdds() {
		return lostOdds;
	}

	public String getDrawChange() {
		return drawTrend;
	}

	public String getDrawOdds() {
		return drawnOdds;
	}

	public String getDrawTrend() {
		return drawTrend;
	}

	public String getDrawnOdds() {
		return drawnOdds;
	}

	public String getHomeChange() {
		return winTrend;
	}

	public String getHomeOdds() {
		return winOdds;
	}

	public String getLostOdds() {
		return lostOdds;
	}

	public String getLostTrend() {
		return lostTrend;
	}

	/**
	 * Same field as getProfitRate, so the two never differ.
	 */
	public String getPayoutRate() {
		return profitRate;
	}

	public String getProfitRate() {
		return profitRate;
	}

	public String getTime() {
		return time;
	}

	public String getWinOdds() {
		return winOdds;
	}

	public String getWinTrend() {
		return winTrend;
	}

	public void setLostTrend(String lostTrend) {
		this.lostTrend = lostTrend;
	}

	public void setLostOdds(String lostOdds) {
		this.lostOdds = lostOdds;
	}

	public void setDrawTrend(String drawTrend) {
		this.drawTrend = drawTrend;
	}

	public void setDrawnOdds(String drawnOdds) {
		this.drawnOdds = drawnOdds;
	}

	public void setWinTrend(String winTrend) {
		this.winTrend = winTrend;
	}

	public void setWinOdds(String winOdds) {
		this.winOdds = winOdds;
	}

	public void setProfitRate(String profitRate) {
		this.profitRate = profitRate;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
