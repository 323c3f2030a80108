package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchDetail4 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private int multiplier;
	private boolean selected;
	private Integer status;
	private String awayName = "";
	private String awayTeam = "";
	private String bonus = "";
	private String dyjId = "";
	private String endTime = "";
	private String halfFull = "";
	private String halfScore = "";
	private String halfTimeFullTimeOdds = "";
	private String handicapLose = "";
	private String handicapWin = "";
	private String homeName = "";
	private String homeTeam = "";
	private String leagueName = "";
	private String matchId = "";
	private String oddsDraw = "";
	private String oddsWin = "";
	private String options = "";
	private String referee = "";
	private String remark = "";
	private String score = "";
	private String selection = "";
	private String selections = "";
	private String slip = "";
	private String startMillis = "";
	private String state = "";
	private String weather = "";

	public String getAwayName() {
		return awayName;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getBonus() {
		return bonus;
	}

	public String getDyjId() {
		return dyjId;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getHalfFull() {
		return halfFull;
	}

	public String getHalfScore() {
		return halfScore;
	}

	public String getHalfTimeFullTimeOdds() {
		return halfTimeFullTimeOdds;
	}

	public String getHandicapLose() {
		return handicapLose;
	}

	public String getHandicapWin() {
		return handicapWin;
	}

	public String getHomeName() {
		return homeName;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getLeagueName() {
		return leagueName;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getOddsDraw() {
		return oddsDraw;
	}

	public String getOddsWin() {
		return oddsWin;
	}

	public String getOptions() {
		return options;
	}

	public String getReferee() {
		return referee;
	}

	public String getRemark() {
		return remark;
	}

	public String getScore() {
		return score;
	}

	public String getSelection() {
		return selection;
	}

	public String getSelections() {
		return selections;
	}

	public String getSlip() {
		return slip;
	}

	public String getStartMillis() {
		return startMillis;
	}

	public String getState() {
		return state;
	}

	public Integer getStatus() {
		return status;
	}

	public String getWeather() {
		return weather;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setAwayName(String awayName) {
		this.awayName = awayName;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public void setDyjId(String dyjId) {
		this.dyjId = dyjId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setHalfFull(String halfFull) {
		this.halfFull = halfFull;
	}

	public void setHalfScore(String halfScore) {
		this.halfScore = halfScore;
	}

	public void setHalfTimeFullTimeOdds(String halfTimeFullTimeOdds) {
		this.halfTimeFullTimeOdds = halfTimeFullTimeOdds;
	}

	public void setHandicapLose(String handicapLose) {
		this.handicapLose = handicapLose;
	}

	public void setHandicapWin(String handicapWin) {
		this.handicapWin = handicapWin;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}

	public void setLeagueName(String leagueName) {
		this.leagueName = leagueName;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public void setOddsDraw(String oddsDraw) {
		this.oddsDraw = oddsDraw;
	}

	public void setOddsWin(String oddsWin) {
		this.oddsWin = oddsWin;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public void setReferee(String referee) {
		this.referee = referee;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public void setSelections(String selections) {
		this.selections = selections;
	}

	public void setSlip(String slip) {
		this.slip = slip;
	}

	public void setStartMillis(String startMillis) {
		this.startMillis = startMillis;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
