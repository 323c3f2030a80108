package com.sytelin.zqzb.model;

import java.io.Serializable;

public class OddsEntry implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String awayOdds = "";
	private String homeOdds = "";
	private String name = "";

	public String getAwayOdds() {
		return awayOdds;
	}

	public String getHomeOdds() {
		return homeOdds;
	}

	public String getName() {
		return name;
	}

	public void setAwayOdds(String awayOdds) {
		this.awayOdds = awayOdds;
	}

	public void setHomeOdds(String homeOdds) {
		this.homeOdds = homeOdds;
	}

	public void setName(String name) {
		this.name = name;
	}
}
