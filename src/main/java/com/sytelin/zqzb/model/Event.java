/*
 * Holds one event line as strings: assist, detail, minute, player, score, team and time, each
 * starting empty. minute and time are separate fields that nothing here keeps in step.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class Event implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String assist = "";
	private String detail = "";
	private String minute = "";
	private String player = "";
	private String score = "";
	private String team = "";
	private String time = "";

	public String getAssist() {
		return assist;
	}

	public String getDetail() {
		return detail;
	}

	public String getMinute() {
		return minute;
	}

	public String getPlayer() {
		return player;
	}

	public String getScore() {
		return score;
	}

	public String getTeam() {
		return team;
	}

	public String getTime() {
		return time;
	}

	public void setAssist(String assist) {
		this.assist = assist;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
