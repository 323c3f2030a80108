/*
 * Holds a search reply's matches in two lists, all matches and finished ones, plus one current
 * match and two strings. The lists start empty; currentMatch starts null and stays so unless
 * setCurrentMatch is called.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Share search page: title holds the status, subtitle the message.
 */
public class MatchGroup2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Not drawn from either list. The caller sets it separately, so it need not be one of the
	 * entries in matches.
	 */
	private MatchRecord2 currentMatch;
	private BeanList<MatchRecord2> finishedMatches = new BeanList<MatchRecord2>();
	private BeanList<MatchRecord2> matches = new BeanList<MatchRecord2>();
	private String subtitle = "";
	private String title = "";

	public MatchRecord2 getCurrentMatch() {
		return currentMatch;
	}

	public BeanList<MatchRecord2> getFinishedMatches() {
		return finishedMatches;
	}

	public BeanList<MatchRecord2> getMatches() {
		return matches;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setCurrentMatch(MatchRecord2 currentMatch) {
		this.currentMatch = currentMatch;
	}

	public void setFinishedMatches(BeanList<MatchRecord2> finishedMatches) {
		this.finishedMatches = finishedMatches;
	}

	public void setMatches(BeanList<MatchRecord2> matches) {
		this.matches = matches;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
