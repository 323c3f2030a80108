/*
 * Groups five string-to-string maps of counts (draw, goal, lose, score and win) under a label.
 * Each map starts empty and non-null. The getters return the live map, so callers fill or read it
 * in place, and the setters swap the whole map reference.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;
import java.util.HashMap;

public class MarketCounts implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Keys and values are both strings, so a numeric count must be parsed by the reader; a key
	 * that is not present reads as null from HashMap.get.
	 */
	private HashMap<String,String> drawCounts = new HashMap<String,String>();
	private HashMap<String,String> goalCounts = new HashMap<String,String>();
	private String label = "";
	private HashMap<String,String> loseCounts = new HashMap<String,String>();
	private HashMap<String,String> scoreCounts = new HashMap<String,String>();
	private HashMap<String,String> winCounts = new HashMap<String,String>();

	public HashMap<String,String> getDrawCounts() {
		return drawCounts;
	}

	public HashMap<String,String> getGoalCounts() {
		return goalCounts;
	}

	public String getLabel() {
		return label;
	}

	public HashMap<String,String> getLoseCounts() {
		return loseCounts;
	}

	public HashMap<String,String> getScoreCounts() {
		return scoreCounts;
	}

	public HashMap<String,String> getWinCounts() {
		return winCounts;
	}

	public void setDrawCounts(HashMap<String,String> drawCounts) {
		this.drawCounts = drawCounts;
	}

	public void setGoalCounts(HashMap<String,String> goalCounts) {
		this.goalCounts = goalCounts;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLoseCounts(HashMap<String,String> loseCounts) {
		this.loseCounts = loseCounts;
	}

	public void setScoreCounts(HashMap<String,String> scoreCounts) {
		this.scoreCounts = scoreCounts;
	}

	public void setWinCounts(HashMap<String,String> winCounts) {
		this.winCounts = winCounts;
	}
}
