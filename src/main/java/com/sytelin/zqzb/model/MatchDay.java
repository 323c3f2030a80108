/*
 * Pairs two strings with a list of MatchRecord2 entries; the list starts empty, so a reply without
 * records still gives a non-null list to iterate.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Share hall page: name holds the status, code the message.
 */
public class MatchDay implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String code = "";
	private BeanList<MatchRecord2> matchRecords = new BeanList<MatchRecord2>();
	private String name = "";

	public String getCode() {
		return code;
	}

	public BeanList<MatchRecord2> getMatchRecords() {
		return matchRecords;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Stores the given list reference, so later edits the caller makes to that list show up here.
	 */
	public void setMatchRecords(BeanList<MatchRecord2> matchRecords) {
		this.matchRecords = matchRecords;
	}

	public void setName(String name) {
		this.name = name;
	}
}
