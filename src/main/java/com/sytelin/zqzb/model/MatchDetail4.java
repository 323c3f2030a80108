/*
 * Holds one lottery match together with the picks made on it. It keeps team and league names,
 * times, score and state strings, several arrays of odds, a list of OddsEntry options, a
 * SelectionSet, a multiplier, a bonus and a selected flag. countSelections reads the size of the
 * SelectionSet, so it reflects whatever was added to that set through getSelection or
 * getSelections. Arrays, slip and status start null, strings start empty, and the numeric fields
 * start at zero.
 */
package com.sytelin.zqzb.model;

import com.sytelin.zqzb.jingcai.model.SelectionSet;
import java.io.Serializable;

/**
 * A lottery match with its odds per play and the options picked on it.
 */
public class MatchDetail4 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Created up front so countSelections works on a fresh object. It must not be replaced with
	 * null through setSelections, because countSelections calls size on it directly.
	 */
	private SelectionSet selections = new SelectionSet();
	/**
	 * Starts at 0 because it has no initializer; nothing here limits its range, so any int passed
	 * to setMultiplier is kept.
	 */
	private int multiplier;
	private boolean selected;
	/**
	 * A boxed Integer, so unlike the primitive fields it reads as null until setStatus is called.
	 */
	private Integer status;
	private String awayName = "";
	private String awayTeam = "";
	/**
	 * Stored as given; nothing in this class computes it from the odds or the multiplier.
	 */
	private double bonus;
	private String dyjId = "";
	private String endTime = "";
	/**
	 * The odds arrays have no initial value and are stored and returned without copying, so a
	 * caller writing into a returned array changes this match's data.
	 */
	private double[] halfFull;
	private String halfScore = "";
	private double[] oddsDraw;
	private double[] handicapLose;
	private double[] handicapWin;
	private String homeName = "";
	private String homeTeam = "";
	private String leagueName = "";
	private String matchId = "";
	private double[] oddsWin;
	private BeanList<OddsEntry> options = new BeanList<OddsEntry>();
	private String referee = "";
	private String remark = "";
	private String score = "";
	private TeamStats slip;
	/**
	 * Start time as a long, kept apart from endTime, which is a string; nothing here checks one
	 * against the other.
	 */
	private long startMillis;
	private String state = "";
	private String weather = "";
	/** Options picked on this match over all plays. */
	public int countSelections() {
		return selections.size();
	}

	public String getAwayName() {
		return awayName;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public double getBonus() {
		return bonus;
	}

	public String getDyjId() {
		return dyjId;
	}

	public String getEndTime() {
		return endTime;
	}

	public double[] getHalfFull() {
		return halfFull;
	}

	public String getHalfScore() {
		return halfScore;
	}

	public double[] getHalfTimeFullTimeOdds() {
		return oddsDraw;
	}

	public double[] getHandicapLose() {
		return handicapLose;
	}

	public double[] getHandicapWin() {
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

	public double[] getOddsDraw() {
		return oddsDraw;
	}

	public double[] getOddsWin() {
		return oddsWin;
	}

	public BeanList<OddsEntry> getOptions() {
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

	/**
	 * Returns the same SelectionSet as getSelections.
	 */
	public SelectionSet getSelection() {
		return selections;
	}

	public SelectionSet getSelections() {
		return selections;
	}

	public TeamStats getSlip() {
		return slip;
	}

	public long getStartMillis() {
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

	/**
	 * The selected flag is independent of the selection set: picking options does not set it, and
	 * setting it does not add options.
	 */
	public boolean isSelected() {
		return selected;
	}

	public int getMultiplier() {
		return multiplier;
	}

	public void setSelections(SelectionSet selections) {
		this.selections = selections;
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

	public void setBonus(double bonus) {
		this.bonus = bonus;
	}

	public void setDyjId(String dyjId) {
		this.dyjId = dyjId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setHalfFull(double[] halfFull) {
		this.halfFull = halfFull;
	}

	public void setHalfScore(String halfScore) {
		this.halfScore = halfScore;
	}

	public void setOddsDraw(double[] oddsDraw) {
		this.oddsDraw = oddsDraw;
	}

	public void setHandicapLose(double[] handicapLose) {
		this.handicapLose = handicapLose;
	}

	public void setHandicapWin(double[] handicapWin) {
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

	public void setOddsWin(double[] oddsWin) {
		this.oddsWin = oddsWin;
	}

	public void setOptions(BeanList<OddsEntry> options) {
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

	public void setSlip(TeamStats slip) {
		this.slip = slip;
	}

	public void setStartMillis(long startMillis) {
		this.startMillis = startMillis;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
