/*
 * Mutable holder for one bet order as BetOrderParser builds it from JSON: status and message text,
 * plan and term numbers, stake multiple and money, prize figures, an optional Optimizer and the
 * list of matches the order covers. Each field keeps its declared default whenever the parser
 * finds the key missing, null or unparsable.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.BeanList;

import java.io.Serializable;

public class BetOrder implements Entity, Serializable {
    private String status = "";
    private String message = "";
    private String type = "";
    private String planNo = "";
    private String termNo = "";
    private int multiple = 1;
    /**
     * The defaults of 1 for multiple and 2 for money stay in place when the JSON value is absent
     * or is not an integer.
     */
    private int money = 2;
    private String state = "";
    /**
     * Both prize figures start at -1; BetOrderParser writes the JSON prize value only into
     * maxPrize, so prize stays -1 unless a caller sets it.
     */
    private double prize = -1;
    private double maxPrize = -1;
    private String originalCode = "";
    /**
     * Null unless the JSON carries an optimizer object.
     */
    private Optimizer optimizer;
    /**
     * Created once and never replaced; setMatchList refills this same instance.
     */
    private BeanList<MatchInfo> matchList = new BeanList<MatchInfo>();
    private String chuanguan = "";



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getPrize() {
        return prize;
    }

    public void setPrize(double prize) {
        this.prize = prize;
    }

    public double getMaxPrize() {
        return maxPrize;
    }

    public void setMaxPrize(double maxPrize) {
        this.maxPrize = maxPrize;
    }

    public String getOriginalCode() {
        return originalCode;
    }

    public void setOriginalCode(String originalCode) {
        this.originalCode = originalCode;
    }

    public Optimizer getOptimizer() {
        return optimizer;
    }

    public void setOptimizer(Optimizer optimizer) {
        this.optimizer = optimizer;
    }

    public BeanList<MatchInfo> getMatchList() {
        return matchList;
    }

    /**
     * Copies the entries rather than keeping the argument, so holders of getMatchList see the new
     * contents. Passing getMatchList itself leaves it empty, because clear runs before addAll.
     */
    public void setMatchList(BeanList<MatchInfo> matchList) {
        this.matchList.clear();
        this.matchList.addAll(matchList);
    }

    public String getChuanguan() {
        return chuanguan;
    }

    public void setChuanguan(String chuanguan) {
        this.chuanguan = chuanguan;
    }


}
