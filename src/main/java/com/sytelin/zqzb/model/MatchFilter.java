/*
 * Describes what a user follows and how: a ScopeType, a keyword, a league, a team, a match id and
 * start time, plus several flags. Four flags can be reached under two names each, because the
 * notify-style accessors read and write the same fields as the show-style ones. goalPush and
 * resultPush are separate fields with their own accessors.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchFilter implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * No initial value, so getScope returns null until setScope is called.
	 */
	private ScopeType scope;
	// the settings screen names the team flags goalNotify, reminder, resultNotify and quiet
	private String keyword = "";
	private String league = "";
	/**
	 * matchId and startTime are longs that default to 0 when never set.
	 */
	private long matchId;
	private boolean showFinished;
	private boolean showLive;
	private boolean showOdds;
	private boolean showUpcoming;
	private long startTime;
	private String team = "";
	private boolean goalPush;
	private boolean resultPush;
	/** What a filter follows: one match, a team or a league. */
	public enum ScopeType { Match, Team, League }

	public String getLeague() {
		return league;
	}

	public long getMatchId() {
		return matchId;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getTeam() {
		return team;
	}

	public boolean isGoalPush() {
		return goalPush;
	}

	public boolean isResultPush() {
		return resultPush;
	}

	public boolean isShowFinished() {
		return showFinished;
	}

	public boolean isShowLive() {
		return showLive;
	}

	public boolean isShowOdds() {
		return showOdds;
	}

	public boolean isShowUpcoming() {
		return showUpcoming;
	}

	public ScopeType getScope() {
		return scope;
	}

	/**
	 * Reads showLive, so setGoalNotify and setShowLive overwrite each other.
	 */
	public boolean isGoalNotify() {
		return showLive;
	}

	public String getKeyword() {
		return keyword;
	}

	/**
	 * Reads showOdds, so setQuiet and setShowOdds write the same field.
	 */
	public boolean isQuiet() {
		return showOdds;
	}

	/**
	 * isReminder reads showUpcoming, and isResultNotify below reads showFinished, so each pair of
	 * setters shares one field.
	 */
	public boolean isReminder() {
		return showUpcoming;
	}

	public boolean isResultNotify() {
		return showFinished;
	}

	public void setScope(ScopeType scope) {
		this.scope = scope;
	}

	public void setGoalNotify(boolean goalNotify) {
		this.showLive = goalNotify;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setMatchId(long matchId) {
		this.matchId = matchId;
	}

	public void setQuiet(boolean quiet) {
		this.showOdds = quiet;
	}

	public void setReminder(boolean reminder) {
		this.showUpcoming = reminder;
	}

	public void setResultNotify(boolean resultNotify) {
		this.showFinished = resultNotify;
	}

	public void setShowFinished(boolean showFinished) {
		this.showFinished = showFinished;
	}

	public void setShowLive(boolean showLive) {
		this.showLive = showLive;
	}

	public void setShowOdds(boolean showOdds) {
		this.showOdds = showOdds;
	}

	public void setShowUpcoming(boolean showUpcoming) {
		this.showUpcoming = showUpcoming;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	/**
	 * goalPush has its own field, so changing it leaves isGoalNotify unchanged, and the reverse
	 * also holds.
	 */
	public void setGoalPush(boolean goalPush) {
		this.goalPush = goalPush;
	}

	public void setResultPush(boolean resultPush) {
		this.resultPush = resultPush;
	}
}
