/*
 * Carries a record's name, code, home and away text, a rank, a finished flag and a list of
 * OrderInfo entries, each held as set with no validation.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchRecord implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String away = "";
	private String code = "";
	private String home = "";
	private String name = "";
	/**
	 * rank and finished have no initializer, so they read 0 and false until set, unlike the string
	 * fields, which start empty.
	 */
	private int rank;
	private boolean finished;

	// the channel's streams, played in this order
	private BeanList<OrderInfo> players = new BeanList<OrderInfo>();

	/**
	 * Returns the list itself, not a copy, so edits made through it change this record.
	 */
	public BeanList<OrderInfo> getPlayers() {
		return players;
	}

	public void setPlayers(BeanList<OrderInfo> players) {
		this.players = players;
	}

	public String getAway() {
		return away;
	}

	public String getCode() {
		return code;
	}

	public String getHome() {
		return home;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setAway(String away) {
		this.away = away;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
