/*
 * Mutable holder for one row of bet history, built by BetRecordParser.parseRecord. Every field is
 * text defaulting to an empty string, so money and prize are kept as received rather than parsed
 * into numbers as BetOrder does.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;

public class BetRecord implements Entity, Serializable {
    private String type = "";
    private String state = "";
    private String money = "";
    private String time = "";
    /**
     * Filled from the JSON key bet_id.
     */
    private String betId = "";
    /**
     * Stays empty when the JSON prize value is missing or null.
     */
    private String prize = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBetId() {
        return betId;
    }

    public void setBetId(String betId) {
        this.betId = betId;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }
}
