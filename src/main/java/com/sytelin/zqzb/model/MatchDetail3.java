/*
 * Holds the state of one match as flat fields: team and score strings, status and state strings,
 * times in several forms, odds, result, note and a title, plus two long score times and an int
 * count. It has no logic of its own. Every string starts empty, the numbers start at zero, and
 * each setter stores its argument unchanged, null included.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchDetail3 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * awayScoreTime and homeScoreTime, like count, default to 0 when never set, and readers cannot
	 * tell that apart from a real zero.
	 */
	private long awayScoreTime;
	private long homeScoreTime;
	/**
	 * halfScore is kept apart from score, so setting a half-time value never overwrites the full
	 * score.
	 */
	private String halfScore = "";
	private String minute = "";
	/**
	 * state and status are separate strings with their own setters; neither is derived from the
	 * other.
	 */
	private String state = "";
	private String away = "";
	private String awayScore = "";
	private String code = "";
	private int count;
	private String ext = "";
	private String homeScore = "";
	private String matchId = "";
	private String note = "";
	private String odds = "";
	private String result = "";
	/**
	 * score is independent of homeScore and awayScore. Setting one does not update the others, so
	 * a caller that fills both forms must keep them in step itself.
	 */
	private String score = "";
	/**
	 * startTime, time and timestamp are three independent strings; nothing here converts between
	 * them.
	 */
	private String startTime = "";
	private String status = "";
	private String time = "";
	private String timestamp = "";
	private String title = "";

	public String getAway() {
		return away;
	}

	public String getAwayScore() {
		return awayScore;
	}

	public String getCode() {
		return code;
	}

	public int getCount() {
		return count;
	}

	public String getExt() {
		return ext;
	}

	public String getHomeScore() {
		return homeScore;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getNote() {
		return note;
	}

	public String getOdds() {
		return odds;
	}

	public String getResult() {
		return result;
	}

	public String getScore() {
		return score;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTitle() {
		return title;
	}

	public long getAwayScoreTime() {
		return awayScoreTime;
	}

	public long getHomeScoreTime() {
		return homeScoreTime;
	}

	public String getHalfScore() {
		return halfScore;
	}

	public String getMinute() {
		return minute;
	}

	public String getState() {
		return state;
	}

	public void setAwayScoreTime(long awayScoreTime) {
		this.awayScoreTime = awayScoreTime;
	}

	public void setHomeScoreTime(long homeScoreTime) {
		this.homeScoreTime = homeScoreTime;
	}

	public void setHalfScore(String halfScore) {
		this.halfScore = halfScore;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAway(String away) {
		this.away = away;
	}

	public void setAwayScore(String awayScore) {
		this.awayScore = awayScore;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
