/*
 * Mutable holder for one match: identifiers, handicap and total score, stop-sale and kick-off
 * times as text plus epoch millis, team names, full-time and half-time goals, state, and the raw
 * bet string. parseBets splits that string into BetOption objects kept in options. MatchInfoParser
 * calls it right after setBet, and nothing else here keeps bet and options in step, so a later
 * setBet needs another parseBets call.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.BeanList;

import java.io.Serializable;

public class MatchInfo implements Entity, Serializable {
    private String zbId = "";
    private String matchId = "";
    private String lotteryId = "";
    private double handicap;           			// 让球
    private double totalScore;         			// 总比分
    /**
     * The two text times and their millis fields are set independently; the millis stay 0 until a
     * parser or caller sets them, whatever the default text says.
     */
    private String stopSaleTime = "2014-09-24 22:54:00.0";   // 停售时间
    private long stopSaleMillis;       			// 停售时间（epoch）
    private String matchTime = "2014-09-24 23:00:00";    	// 比赛开始时间
    private long matchMillis;          			// 比赛开始时间（epoch）
    private String team1 = "";       				// 主队名称
    private String team2 = "";       				// 客队名称
    private String league = "";      				// 赛事简称
    /**
     * Goals start at -1 and keep that value when the JSON value is missing or not an integer, so a
     * caller can tell an unset score from a real 0.
     */
    private int team1Goal = -1;           		// 主队得分
    private int team2Goal = -1;           		// 客队得分
    private int team1GoalHalf = -1;           	// 主队半场得分
    private int team2GoalHalf = -1;           	// 客队半场得分
    private String matchState = "";
    private String bet = "";         				// 投注内容，逗号分隔各选项
    private String jumpId = "";
    private String jumpType = "";
    private String betOrder = "";

    /**
     * No setter exists; parseBets clears and refills this same instance, and getOptions hands out
     * that instance.
     */
    private BeanList<BetOption> options = new BeanList<BetOption>();

    public String getZbId() {
        return zbId;
    }

    public void setZbId(String zbId) {
        this.zbId = zbId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public double getHandicap() {
        return handicap;
    }

    public void setHandicap(double handicap) {
        this.handicap = handicap;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getStopSaleTime() {
        return stopSaleTime;
    }

    public void setStopSaleTime(String stopSaleTime) {
        this.stopSaleTime = stopSaleTime;
    }

    public long getStopSaleMillis() {
        return stopSaleMillis;
    }

    public void setStopSaleMillis(long stopSaleMillis) {
        this.stopSaleMillis = stopSaleMillis;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public long getMatchMillis() {
        return matchMillis;
    }

    public void setMatchMillis(long matchMillis) {
        this.matchMillis = matchMillis;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public int getTeam1Goal() {
        return team1Goal;
    }

    public void setTeam1Goal(int team1Goal) {
        this.team1Goal = team1Goal;
    }

    public int getTeam2Goal() {
        return team2Goal;
    }

    public void setTeam2Goal(int team2Goal) {
        this.team2Goal = team2Goal;
    }

    public int getTeam1GoalHalf() {
        return team1GoalHalf;
    }

    public void setTeam1GoalHalf(int team1GoalHalf) {
        this.team1GoalHalf = team1GoalHalf;
    }

    public int getTeam2GoalHalf() {
        return team2GoalHalf;
    }

    public void setTeam2GoalHalf(int team2GoalHalf) {
        this.team2GoalHalf = team2GoalHalf;
    }

    public String getMatchState() {
        return matchState;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }

    public String getBet() {
        return bet;
    }

    public void setBet(String bet) {
        this.bet = bet;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getBetOrder() {
        return betOrder;
    }

    public void setBetOrder(String betOrder) {
        this.betOrder = betOrder;
    }

    public BeanList<BetOption> getOptions() {
        return options;
    }

    /**
     * Splits bet on commas and parses each block in turn. Any exception stops the loop silently,
     * so blocks before the failing one stay in options and later ones are dropped. An empty bet
     * gives one empty block that fails at once, leaving options empty.
     */
    public void parseBets(){
        options.clear();
        try{
            String []blocks = bet.split(",");
            for(int i = 0; i < blocks.length; ++i){
                String block = blocks[i];
                parseOption(block);
            }
        }catch(Exception e){
        }
    }

    // 选项格式：名称[#数值]$倍数[$赔率][$玩法]
    private void parseOption(String block){
        // Example: "3#0.5$2$1.85" gives name 3, bonus 0.5, multiple 2, odds 1.85 and the default
        // play type. Without a $, the read of blocks[1] throws ArrayIndexOutOfBoundsException,
        // which parseBets catches.
        String []blocks = block.split("\\$");
        BetOption option = new BetOption();
        String name = blocks[0];
        String []items = name.split("\\#");
        option.setName(items[0]);
        if(items.length>1){
            // A bonus that is not a number is ignored, and the option keeps bonus 0.0 instead of
            // failing.
            try{
                double bonus = Double.parseDouble(items[1]);
                option.setBonus(bonus);
            }catch(Exception e){
            }
        }
        // Unlike the bonus, a bad multiple or bad odds throws out to parseBets, and the option is
        // not added.
        int multiple = Integer.parseInt(blocks[1]);

        option.setMultiple(multiple);
        if(blocks.length > 2)
            option.setOdds(Double.parseDouble(blocks[2]));
        if(blocks.length > 3)
            option.setPlayType(blocks[3]);

        // Options are appended in bet-string order.
        options.add(option );
    }

}
