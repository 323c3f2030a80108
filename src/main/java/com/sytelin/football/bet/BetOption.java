/*
 * Plain mutable holder for one selectable bet option. MatchInfo.parseOption fills its name, bonus,
 * multiple, odds and play type from a bet string, and OptionClickListener stores it in a selection
 * map keyed by its name.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;

public class BetOption implements Entity, Serializable{

	private String name = "";
	
	private String code = "";
	
	/**
	 * Stays -1 until a caller sets it.
	 */
	private int index = -1;

	/**
	 * Zero until set; OptionClickListener refuses to select an option whose odds are exactly 0.0.
	 */
	private double odds;
	
	private int multiple = 1;

	/**
	 * Kept as W when a bet block has fewer than four $-separated parts.
	 */
	private String playType = "W";

	private boolean enabled = true;
	
	private double bonus = 0.0;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public double getOdds() {
		return odds;
	}

	public void setOdds(double odds) {
		this.odds = odds;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public double getBonus() {
		return bonus;
	}

	public void setBonus(double bonus) {
		this.bonus = bonus;
	}
	

}
