/*
 * Bundles three typed lists, each created empty so the getters return a list until a setter passes
 * null. The getters hand out the held list itself, so callers that add to it change this object.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Matches of a day with their lottery details and the terms on sale.
 */
public class BetData implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<MatchDetail3> details = new BeanList<MatchDetail3>();
	private BeanList<MatchInfo> matches = new BeanList<MatchInfo>();
	private BeanList<TermNoInfo> terms = new BeanList<TermNoInfo>();

	public BeanList<MatchDetail3> getDetails() {
		return details;
	}

	public BeanList<MatchInfo> getMatches() {
		return matches;
	}

	public BeanList<TermNoInfo> getTerms() {
		return terms;
	}

	public void setDetails(BeanList<MatchDetail3> details) {
		this.details = details;
	}

	public void setMatches(BeanList<MatchInfo> matches) {
		this.matches = matches;
	}

	public void setTerms(BeanList<TermNoInfo> terms) {
		this.terms = terms;
	}
}
