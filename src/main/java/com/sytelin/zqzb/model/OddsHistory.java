/*
 * Holds a match's home, draw and away odds as three double arrays, plus league, title, season,
 * source, a start time both as text and as a long, and two strings, bookmaker and remark. The
 * arrays start null and are stored and returned by reference; nothing here checks that the three
 * arrays have equal length.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class OddsHistory implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private double[] awayOdds;
	private double[] drawOdds;
	private double[] homeOdds;
	private String league = "";
	private String matchTitle = "";
	private String season = "";
	private String source = "";
	private String startTime = "";
	/**
	 * timeLong and startTime are set separately, so nothing keeps the long and the text in step.
	 */
	private long timeLong;
	private String bookmaker = "";
	private String remark = "";

	public double[] getAwayOdds() {
		return awayOdds;
	}

	public String getBookmaker() {
		return bookmaker;
	}

	public double[] getDrawOdds() {
		return drawOdds;
	}

	public double[] getHomeOdds() {
		return homeOdds;
	}

	public String getLeague() {
		return league;
	}

	public String getMatchTitle() {
		return matchTitle;
	}

	public String getRemark() {
		return remark;
	}

	public String getSource() {
		return source;
	}

	public String getStartTime() {
		return startTime;
	}

	public long getTimeLong() {
		return timeLong;
	}

	public String getSeason() {
		return season;
	}

	public void setAwayOdds(double[] awayOdds) {
		this.awayOdds = awayOdds;
	}

	public void setDrawOdds(double[] drawOdds) {
		this.drawOdds = drawOdds;
	}

	public void setHomeOdds(double[] homeOdds) {
		this.homeOdds = homeOdds;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setMatchTitle(String matchTitle) {
		this.matchTitle = matchTitle;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTimeLong(long timeLong) {
		this.timeLong = timeLong;
	}

	/**
	 * The only way to set bookmaker; getBookmaker reads it back.
	 */
	public void setHomeName(String bookmaker) {
		this.bookmaker = bookmaker;
	}

	/**
	 * The only way to set remark; getRemark reads it back.
	 */
	public void setAwayName(String remark) {
		this.remark = remark;
	}
}
