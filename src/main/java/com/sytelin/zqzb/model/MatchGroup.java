/*
 * Keeps a list of OddsOption entries and a list of MatchSummary entries with an int sort order;
 * both lists start empty and non-null.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class MatchGroup implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<OddsOption> options = new BeanList<OddsOption>();
	/**
	 * Defaults to 0; nothing here sorts by it, so ordering is left to the reader.
	 */
	private int sortOrder;
	private BeanList<MatchSummary> summaries = new BeanList<MatchSummary>();

	public BeanList<OddsOption> getOptions() {
		return options;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public BeanList<MatchSummary> getSummaries() {
		return summaries;
	}

	public void setOptions(BeanList<OddsOption> options) {
		this.options = options;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setSummaries(BeanList<MatchSummary> summaries) {
		this.summaries = summaries;
	}
}
