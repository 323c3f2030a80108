/*
 * Holds one ranking page: matches lists the tabs as OptionInfo, and matchesByDay maps a tab's
 * value to that tab's rows; the map is read through getFollows.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;
import java.util.Map;

/**
 * Ranking page: title holds the status, date the message; the lists of each tab are keyed by the tab's value.
 */
public class MatchDayInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the other fields it has no default, so getFollows returns null until setMatchesByDay
	 * runs.
	 */
	private Map<String,BeanList<BangDanInfo>> matchesByDay;
	private String date = "";
	private BeanList<OptionInfo> matches = new BeanList<OptionInfo>();
	private String title = "";

	public String getDate() {
		return date;
	}

	public BeanList<OptionInfo> getMatches() {
		return matches;
	}

	public String getTitle() {
		return title;
	}

	public Map<String,BeanList<BangDanInfo>> getFollows() {
		return matchesByDay;
	}

	public void setMatchesByDay(Map<String,BeanList<BangDanInfo>> matchesByDay) {
		this.matchesByDay = matchesByDay;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMatches(BeanList<OptionInfo> matches) {
		this.matches = matches;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
