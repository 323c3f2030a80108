/*
 * Holds one record's text fields and two lists as a plain serializable bean; each getter returns
 * its field as stored and each setter replaces it with no checks or conversion. The string fields
 * start empty and both lists start as fresh BeanList instances, so a new object never returns null
 * until a setter is given null.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Plan detail: matchId holds the status, leagueName the message, status the lottery, matchNo the term, matchTime the money, goalCount the prize, awayName the state.
 */
public class MatchInfo2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String awayName = "";
	/**
	 * getEvents hands back this same list object, so changes a caller makes to it show up in this
	 * bean; setEvents swaps the whole reference rather than merging.
	 */
	private BeanList<MatchDetail> events = new BeanList<MatchDetail>();
	private String goalCount = "";
	private String leagueName = "";
	private String matchId = "";
	private String matchNo = "";
	private String matchTime = "";
	/**
	 * Like events, players is returned by reference and replaced, not merged, by setPlayers.
	 */
	private BeanList<NameValue> players = new BeanList<NameValue>();
	private String remark = "";
	private String status = "";
	private String venue = "";

	public String getAwayName() {
		return awayName;
	}

	public BeanList<MatchDetail> getEvents() {
		return events;
	}

	public String getGoalCount() {
		return goalCount;
	}

	public String getLeagueName() {
		return leagueName;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getMatchNo() {
		return matchNo;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public BeanList<NameValue> getPlayers() {
		return players;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public String getVenue() {
		return venue;
	}

	public void setAwayName(String awayName) {
		this.awayName = awayName;
	}

	public void setEvents(BeanList<MatchDetail> events) {
		this.events = events;
	}

	public void setGoalCount(String goalCount) {
		this.goalCount = goalCount;
	}

	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setMatchNo(String matchNo) {
		this.matchNo = matchNo;
	}

	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}

	public void setPlayers(BeanList<NameValue> players) {
		this.players = players;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}
}
