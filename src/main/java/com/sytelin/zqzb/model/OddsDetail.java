/*
 * Holds one row with team names, league, date, stage, three decimal odds and a handicap, plus a
 * selected flag, a sequence number, a sort key, a state and a type. comment has two names: getTime
 * and setTime read and write the same field as getComment and setComment, so the last of either
 * setter wins. Numbers start at 0, strings empty and selected false.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * One chat or danmaku message.
 */
public class OddsDetail implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The odds and handicap are doubles, so values like 0.1 are not held exactly and comparing two
	 * odds for equality is unreliable.
	 */
	private double awayOdds;
	private String awayTeam = "";
	private String comment = "";
	private double drawOdds;
	private double handicap;
	private double homeOdds;
	private String homeTeam = "";
	private String league = "";
	private String matchDate = "";
	private boolean selected;
	/**
	 * seqNo is a long, so it holds values past the int range without overflow.
	 */
	private long seqNo;
	private int sort;
	private String stage = "";
	private int state;
	private int type;

	public double getAwayOdds() {
		return awayOdds;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getComment() {
		return comment;
	}

	public double getDrawOdds() {
		return drawOdds;
	}

	public double getHandicap() {
		return handicap;
	}

	public double getHomeOdds() {
		return homeOdds;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getMatchDate() {
		return matchDate;
	}

	public long getSeqNo() {
		return seqNo;
	}

	public int getSort() {
		return sort;
	}

	public String getStage() {
		return stage;
	}

	public int getState() {
		return state;
	}

	/**
	 * Reads comment; no separate time field exists.
	 */
	public String getTime() {
		return comment;
	}

	public int getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getLeague() {
		return league;
	}

	/**
	 * Writes comment, so it replaces whatever setComment stored and the other way round.
	 */
	public void setTime(String comment) {
		this.comment = comment;
	}

	public void setAwayOdds(double awayOdds) {
		this.awayOdds = awayOdds;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDrawOdds(double drawOdds) {
		this.drawOdds = drawOdds;
	}

	public void setHandicap(double handicap) {
		this.handicap = handicap;
	}

	public void setHomeOdds(double homeOdds) {
		this.homeOdds = homeOdds;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setMatchDate(String matchDate) {
		this.matchDate = matchDate;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSeqNo(long seqNo) {
		this.seqNo = seqNo;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}
}
