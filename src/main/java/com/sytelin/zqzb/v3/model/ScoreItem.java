/*
 * One match's score and state as the parser gives them, and the value type of ScoreMap's data map.
 * Both team scores, the state and the shown state are kept as unparsed strings, and each starts
 * empty, so an untouched field reads as empty rather than null.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class ScoreItem implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String matchId = "";
	private String showState = "";
	private String state = "";
	private String team1Score = "";
	private String team2Score = "";

	public String getTeam1Score() {
		return team1Score;
	}

	public String getTeam2Score() {
		return team2Score;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getShowState() {
		return showState;
	}

	public String getState() {
		return state;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setShowState(String showState) {
		this.showState = showState;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTeam1Score(String team1Score) {
		this.team1Score = team1Score;
	}

	public void setTeam2Score(String team2Score) {
		this.team2Score = team2Score;
	}
}
