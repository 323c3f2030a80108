package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MarketCounts implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String drawCounts = "";
	private String goalCounts = "";
	private String label = "";
	private String loseCounts = "";
	private String scoreCounts = "";
	private String winCounts = "";

	public String getDrawCounts() {
		return drawCounts;
	}

	public String getGoalCounts() {
		return goalCounts;
	}

	public String getLabel() {
		return label;
	}

	public String getLoseCounts() {
		return loseCounts;
	}

	public String getScoreCounts() {
		return scoreCounts;
	}

	public String getWinCounts() {
		return winCounts;
	}

	public void setDrawCounts(String drawCounts) {
		this.drawCounts = drawCounts;
	}

	public void setGoalCounts(String goalCounts) {
		this.goalCounts = goalCounts;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLoseCounts(String loseCounts) {
		this.loseCounts = loseCounts;
	}

	public void setScoreCounts(String scoreCounts) {
		this.scoreCounts = scoreCounts;
	}

	public void setWinCounts(String winCounts) {
		this.winCounts = winCounts;
	}
}
