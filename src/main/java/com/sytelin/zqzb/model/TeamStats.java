/*
 * Serializable bean for a team's record: wins, draws, losses and total as text, plus lists of home
 * and away matches held as PrizeInfo.
 */
package com.sytelin.zqzb.model;

import com.sytelin.zqzb.jingcai.model.PrizeInfo;
import java.io.Serializable;

public class TeamStats implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both lists start empty rather than null. The getters return the stored list itself and the
	 * setters replace it, so callers sharing a list see each other's changes.
	 */
	private BeanList<PrizeInfo> awayMatches = new BeanList<PrizeInfo>();
	/**
	 * The counts are text, and nothing here checks that wins, draws and losses add up to total.
	 */
	private String draws = "";
	private BeanList<PrizeInfo> homeMatches = new BeanList<PrizeInfo>();
	private String losses = "";
	private String total = "";
	private String wins = "";

	public BeanList<PrizeInfo> getAwayMatches() {
		return awayMatches;
	}

	public String getDraws() {
		return draws;
	}

	public BeanList<PrizeInfo> getHomeMatches() {
		return homeMatches;
	}

	public String getLosses() {
		return losses;
	}

	public String getTotal() {
		return total;
	}

	public String getWins() {
		return wins;
	}

	public void setAwayMatches(BeanList<PrizeInfo> awayMatches) {
		this.awayMatches = awayMatches;
	}

	public void setDraws(String draws) {
		this.draws = draws;
	}

	public void setHomeMatches(BeanList<PrizeInfo> homeMatches) {
		this.homeMatches = homeMatches;
	}

	public void setLosses(String losses) {
		this.losses = losses;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setWins(String wins) {
		this.wins = wins;
	}
}
