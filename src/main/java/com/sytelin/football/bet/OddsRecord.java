/*
 * Mutable data holder for one match's odds: names, teams, handicap, play type, status, start and
 * end times as text and millis, result and score text, several double arrays of odds figures, a
 * list of OddsEntry selections, a TeamStats detail and an OddsCollection of settings. It holds no
 * logic of its own. Every value comes from callers through setters, and nothing here keeps related
 * fields consistent with each other.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OddsEntry;
import com.sytelin.zqzb.model.TeamStats;

import java.io.Serializable;

public class OddsRecord implements Entity, Serializable {
    /**
     * Both pickCount and payout start at 0 and change only through their setters.
     */
    private int pickCount;            // The total number of selection
    private double payout;

    private String matchName = "";    // 比赛名称
    private String matchCode = "";    // 比赛号码
    private String league = "";        // 赛事简称
    private String homeTeam = "";      // 主队名称
    private String awayTeam = "";      // 客队名称
    private double handicap;           // 让球
    private String playType = "";
    private double odds;               // 赔率
    private String status = "";

    /**
     * The default times are fixed text; nothing here derives startMillis or endMillis from them,
     * so the millis read 0 until set, whatever the text holds.
     */
    private String startTime = "2014-09-24 22:54:00.0";
    private long startMillis;
    private String endTime = "2014-09-24 23:00:00";
    private long endMillis;

    private String result = "";        // 赛果
    private String score = "";         // 比分
    private String halfScore = "";      // 半场比分

    private String source = "";
    private String remark = "";        // 备注信息

    /**
     * All nine arrays start null and stay null until set, so readers must check before indexing.
     * Setters keep the caller's array and getters return that same array, so changes on either
     * side are shared.
     */
    private double[] winOdds;

	private double[] drawOdds;

	private double[] loseOdds;

    private double[] handicapWin;

    private double[] handicapDraw;

    private double[] handicapLose;

    private double [] oddsHistory;

    private double [] oddsTrend;

    private double []probabilities;

    /**
     * Never replaced; setSelections refills this instance, so lists obtained earlier from
     * getSelections see later updates.
     */
    private BeanList<OddsEntry> selections = new BeanList<OddsEntry>();

    /**
     * detail is swapped by reference in setDetail, while settings keeps one instance that
     * setSettings updates through copyFrom.
     */
    private TeamStats detail = new TeamStats();
    private OddsCollection settings = new OddsCollection();

    /**
     * Both bounds default to 0 and are not computed here from odds or from any array.
     */
    private double minOdds;
    private double maxOdds;

    /**
     * A new record starts enabled and not finished.
     */
    private boolean enabled = true;
    private boolean finished;

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchCode() {
        return matchCode;
    }

    public void setMatchCode(String matchCode) {
        this.matchCode = matchCode;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public double getHandicap() {
        return handicap;
    }

    public void setHandicap(double handicap) {
        this.handicap = handicap;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public double getOdds() {
        return odds;
    }

    public void setOdds(double odds) {
        this.odds = odds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHalfScore() {
        return halfScore;
    }

    public void setHalfScore(String halfScore) {
        this.halfScore = halfScore;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double[] getWinOdds() {
        return winOdds;
    }

    public void setWinOdds(double[] winOdds) {
        this.winOdds = winOdds;
    }

    public double[] getDrawOdds() {
        return drawOdds;
    }

    public void setDrawOdds(double[] drawOdds) {
        this.drawOdds = drawOdds;
    }

    public double[] getLoseOdds() {
        return loseOdds;
    }

    public void setLoseOdds(double[] loseOdds) {
        this.loseOdds = loseOdds;
    }

    public double[] getHandicapWin() {
        return handicapWin;
    }

    public void setHandicapWin(double[] handicapWin) {
        this.handicapWin = handicapWin;
    }

    public double[] getHandicapDraw() {
        return handicapDraw;
    }

    public void setHandicapDraw(double[] handicapDraw) {
        this.handicapDraw = handicapDraw;
    }

    public double[] getHandicapLose() {
        return handicapLose;
    }

    public void setHandicapLose(double[] handicapLose) {
        this.handicapLose = handicapLose;
    }

    public double[] getOddsHistory() {
        return oddsHistory;
    }

    public void setOddsHistory(double[] oddsHistory) {
        this.oddsHistory = oddsHistory;
    }

    public double[] getOddsTrend() {
        return oddsTrend;
    }

    public void setOddsTrend(double[] oddsTrend) {
        this.oddsTrend = oddsTrend;
    }

    public double[] getProbabilities() {
        return probabilities;
    }

    /**
     * Like the other arrays, stored as given, with no check of its length or contents.
     */
    public void setProbabilities(double[] probabilities) {
        this.probabilities = probabilities;
    }

    public double getPayout() {
        return payout;
    }

    public void setPayout(double payout) {
        this.payout = payout;
    }

    public int getPickCount() {
        return pickCount;
    }

    public void setPickCount(int pickCount) {
        this.pickCount = pickCount;
    }

    public BeanList<OddsEntry> getSelections() {
        return selections;
    }

    /**
     * Clears first, then adds, so passing the list that getSelections returned leaves it empty;
     * any other list has its entries copied in order.
     */
    public void setSelections(BeanList<OddsEntry> selections) {
        this.selections.clear();
        this.selections.addAll(selections);
    }

    public TeamStats getDetail() {
        return detail;
    }

    /**
     * Replaces the held object, so a TeamStats obtained earlier through getDetail no longer
     * belongs to this record; a null argument makes getDetail return null.
     */
    public void setDetail(TeamStats detail) {
        this.detail = detail;
    }

    public OddsCollection getSettings() {
        return settings;
    }

    /**
     * Does not keep the argument: its contents go into the held OddsCollection through copyFrom,
     * so references taken from getSettings stay valid after this call.
     */
    public void setSettings(OddsCollection settings) {
        this.settings.copyFrom(settings);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * False until setFinished(true) is called; nothing in this class sets it.
     */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public double getMinOdds() {
        return minOdds;
    }

    /**
     * No check ties minOdds to maxOdds; a caller may store a minimum above the maximum.
     */
    public void setMinOdds(double minOdds) {
        this.minOdds = minOdds;
    }

    public double getMaxOdds() {
        return maxOdds;
    }

    public void setMaxOdds(double maxOdds) {
        this.maxOdds = maxOdds;
    }



}
