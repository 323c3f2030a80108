package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MatchDayInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String date = "";
	private BeanList<OptionInfo> matches = new BeanList<OptionInfo>();
	private String title = "";
	/** The ranked users of each tag, keyed by the tag's value (win, recommend, profit). */
	private Map<String, BeanList<BangDanInfo>> follows = new HashMap<String, BeanList<BangDanInfo>>();

	public String getDate() {
		return date;
	}

	public Map<String, BeanList<BangDanInfo>> getFollows() {
		return follows;
	}

	public BeanList<OptionInfo> getMatches() {
		return matches;
	}

	public String getTitle() {
		return title;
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

	public void setMatchesByDay(Map<String, BeanList<BangDanInfo>> follows) {
		this.follows = follows;
	}
}
