/*
 * Keeps two HashMaps of ScoreInfo keyed by String, each created empty and handed out by reference,
 * so callers fill or clear them in place and a setter replaces the whole map.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;
import java.util.HashMap;

public class MatchMapHolder implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private HashMap<String,ScoreInfo> mainMap = new HashMap<String,ScoreInfo>();
	private HashMap<String,ScoreInfo> subMap = new HashMap<String,ScoreInfo>();

	public HashMap<String,ScoreInfo> getMainMap() {
		return mainMap;
	}

	public HashMap<String,ScoreInfo> getSubMap() {
		return subMap;
	}

	public void setMainMap(HashMap<String,ScoreInfo> mainMap) {
		this.mainMap = mainMap;
	}

	public void setSubMap(HashMap<String,ScoreInfo> subMap) {
		this.subMap = subMap;
	}
}
