/*
 * Pairs a name with two TripleText values for the home and away side; the TripleText fields start
 * null, unlike name, so callers must check them before use.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class OddsEntry implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private TripleText awayOdds;
	private TripleText homeOdds;
	private String name = "";

	public TripleText getAwayOdds() {
		return awayOdds;
	}

	public TripleText getHomeOdds() {
		return homeOdds;
	}

	public String getName() {
		return name;
	}

	public void setAwayOdds(TripleText awayOdds) {
		this.awayOdds = awayOdds;
	}

	public void setHomeOdds(TripleText homeOdds) {
		this.homeOdds = homeOdds;
	}

	public void setName(String name) {
		this.name = name;
	}
}
