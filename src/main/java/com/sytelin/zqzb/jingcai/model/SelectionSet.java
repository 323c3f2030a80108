package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class SelectionSet implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String awayWin = "";
	private String handicapWin = "";
	private String totalGoals = "";

	public String getAwayWin() {
		return awayWin;
	}

	public String getHandicapWin() {
		return handicapWin;
	}

	public String getTotalGoals() {
		return totalGoals;
	}

	public void setAwayWin(String awayWin) {
		this.awayWin = awayWin;
	}

	public void setHandicapWin(String handicapWin) {
		this.handicapWin = handicapWin;
	}

	public void setTotalGoals(String totalGoals) {
		this.totalGoals = totalGoals;
	}
}
