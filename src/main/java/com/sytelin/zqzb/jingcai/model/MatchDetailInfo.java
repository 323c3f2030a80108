/*
 * Holds one match of an order's items as text fields: teams, league, times, scores, handicap,
 * odds, status and a remark. Nothing is parsed here; scores, odds and times stay as strings that
 * default to empty, so a match without a result shows blanks rather than failing.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class MatchDetailInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String awayScore = "";
	private String awayTeam = "";
	/**
	 * endTime and matchTime are separate strings; nothing here orders or checks them against each
	 * other.
	 */
	private String endTime = "";
	/**
	 * halfScore is one string, unlike the full-time score, which is split into homeScore and
	 * awayScore.
	 */
	private String halfScore = "";
	/**
	 * handicap is text too, so a sign such as -1 stays exactly as set.
	 */
	private String handicap = "";
	private String homeScore = "";
	private String homeTeam = "";
	private String league = "";
	private String matchTime = "";
	/**
	 * odds is one string for the whole match, not split by outcome as the win, draw and lose odds
	 * are in TeamInfo.
	 */
	private String odds = "";
	private String remark = "";
	private String status = "";

	public String getAwayScore() {
		return awayScore;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getHalfScore() {
		return halfScore;
	}

	public String getHandicap() {
		return handicap;
	}

	public String getHomeScore() {
		return homeScore;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getLeague() {
		return league;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public String getOdds() {
		return odds;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public void setAwayScore(String awayScore) {
		this.awayScore = awayScore;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setHalfScore(String halfScore) {
		this.halfScore = halfScore;
	}

	public void setHandicap(String handicap) {
		this.handicap = handicap;
	}

	public void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
